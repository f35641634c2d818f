package di

import app.server.ServerDownloadService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SingleTwoServiceDefinition : (Scope, ParametersHolder) -> ServerDownloadService {
    override fun invoke(scope: Scope, params: ParametersHolder): ServerDownloadService {
        // The params argument is ignored; both dependencies are resolved from the scope by their
        // constructor parameter types.
        return ServerDownloadService(scope.get(), scope.get())
    }
}
