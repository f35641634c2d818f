package di

import concurrent.schedulers.AuthRepository
import app.platform.Platform
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SingleSessionDefinition : (Scope, ParametersHolder) -> AuthRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): AuthRepository {
        // This returns Platform.instance.schedulers directly, so every resolution yields that same object.
        return Platform.instance.schedulers
    }
}
