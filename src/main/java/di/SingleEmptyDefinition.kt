package di

import app.navigation.ActivityKoinHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SingleEmptyDefinition : (Scope, ParametersHolder) -> ActivityKoinHolder {
    override fun invoke(scope: Scope, params: ParametersHolder): ActivityKoinHolder {
        // A new holder is built on every call; the scope is not consulted at all.
        return ActivityKoinHolder()
    }
}
