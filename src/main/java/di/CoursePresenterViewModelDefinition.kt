package di

import app.platform.Platform
import app.course.permissions.MainTabsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CoursePresenterViewModelDefinition : (Scope, ParametersHolder) -> MainTabsViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): MainTabsViewModel {
        // The second and third arguments come from the platform container; only the first and
        // fourth are resolved from the scope, by their types.
        return MainTabsViewModel(
            scope.get(),
            Platform.koinInstance.koin.get(),
            Platform.koinInstance.koin.get(),
            scope.get()
        )
    }
}
