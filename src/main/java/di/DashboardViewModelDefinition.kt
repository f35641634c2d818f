package di

import app.platform.Platform
import app.inject.ServiceLocatorG
import app.search.UnifiedSearchViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DashboardViewModelDefinition : (Scope, ParametersHolder) -> UnifiedSearchViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): UnifiedSearchViewModel {
        // Three scope lookups, one platform value, and a new ServiceLocatorG on each call; only
        // its resolved value is passed on.
        return UnifiedSearchViewModel(
            scope.get(), scope.get(), scope.get(),
            Platform.koinInstance.koin.get(),
            ServiceLocatorG().dependency.value
        )
    }
}
