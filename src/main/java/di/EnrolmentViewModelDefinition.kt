package di

import app.platform.Platform
import app.course.screen.CourseViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EnrolmentViewModelDefinition : (Scope, ParametersHolder) -> CourseViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): CourseViewModel {
        // The fourth argument is from the platform container; the other four are resolved from the
        // scope by position type.
        return CourseViewModel(scope.get(), scope.get(), scope.get(), Platform.koinInstance.koin.get(), scope.get())
    }
}
