package di

import app.inject.ServiceLocatorG
import app.search.UnifiedSearchViewModel
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class DashboardViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // Three scope lookups, one dispatcher value, and a new ServiceLocatorG on each call; only
        // its resolve() result is passed on.
        return UnifiedSearchViewModel(
            scope.get(), scope.get(), scope.get(),
            AppModules._dispatcher.courseDataSource(),
            ServiceLocatorG().resolve()
        )
    }
}
