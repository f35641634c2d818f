package di

import app.unit.answers.UnitAnswersStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EmptyViewModelDefinition : (Scope, ParametersHolder) -> UnitAnswersStore {
    override fun invoke(scope: Scope, params: ParametersHolder): UnitAnswersStore {
        // This takes no dependencies, so each call builds a fresh instance with nothing looked up.
        return UnitAnswersStore()
    }
}
