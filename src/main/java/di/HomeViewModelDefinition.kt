package di

import app.courselist.CourseListViewModel
import app.inject.ServiceLocatorB
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class HomeViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // The first three arguments resolve from the scope; a new ServiceLocatorB is made per call
        // just for its dependency.
        return CourseListViewModel(scope.get(), scope.get(), scope.get(), ServiceLocatorB().dependency.value)
    }
}
