package di

import app.courselist.CourseListViewModel
import app.inject.ServiceLocatorB
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HomeViewModelDefinition : (Scope, ParametersHolder) -> CourseListViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): CourseListViewModel {
        // The first three arguments resolve from the scope; a new ServiceLocatorB is made per call
        // just for its dependency.
        return CourseListViewModel(scope.get(), scope.get(), scope.get(), ServiceLocatorB().dependency.value)
    }
}
