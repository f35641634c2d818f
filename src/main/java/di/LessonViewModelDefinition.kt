package di

import app.platform.Platform
import app.course.unit.SingleUnitViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LessonViewModelDefinition : (Scope, ParametersHolder) -> SingleUnitViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): SingleUnitViewModel {
        // Eight dependencies are resolved from the scope by constructor position type; only the
        // last comes from the platform container.
        return SingleUnitViewModel(
            scope.get(), scope.get(), scope.get(), scope.get(), scope.get(),
            scope.get(), scope.get(), scope.get(),
            Platform.koinInstance.koin.get()
        )
    }
}
