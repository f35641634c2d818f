package di

import storage.KeyValueStore
import app.platform.Platform
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class SingleKeyValueStoreDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // This returns Platform.instance.keyValueStore as it is, so no instance is created here.
        return Platform.instance.keyValueStore
    }
}
