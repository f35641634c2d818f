package di

import storage.KeyValueStore
import app.platform.Platform
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SingleKeyValueStoreDefinition : (Scope, ParametersHolder) -> KeyValueStore {
    override fun invoke(scope: Scope, params: ParametersHolder): KeyValueStore {
        // This returns Platform.instance.keyValueStore as it is, so no instance is created here.
        return Platform.instance.keyValueStore
    }
}
