package di

import app.util2.FileStore
import app.platform.Platform
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SingleTokenProviderDefinition : (Scope, ParametersHolder) -> FileStore {
    override fun invoke(scope: Scope, params: ParametersHolder): FileStore {
        // This returns Platform.instance.fileUtil unchanged, so no new object is built per lookup.
        return Platform.instance.fileUtil
    }
}
