package di

import app.unit.answers2.UnitViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlainViewModelDefinition : (Scope, ParametersHolder) -> UnitViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): UnitViewModel {
        // This takes no dependencies; each invocation returns a new instance and ignores both
        // arguments.
        return UnitViewModel()
    }
}
