package di

import app.platform.Platform
import app.course.permissions.MainTabsViewModel
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class CoursePresenterViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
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
