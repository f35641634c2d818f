package di

import app.platform.Platform
import app.inject.ServiceLocatorG
import app.search.UnifiedSearchViewModel
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class DashboardViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // Three scope lookups, one platform value, and a new ServiceLocatorG on each call; only
        // its resolved value is passed on.
        return UnifiedSearchViewModel(
            scope.get(), scope.get(), scope.get(),
            Platform.koinInstance.koin.get(),
            ServiceLocatorG().dependency.value
        )
    }
}
