package di

import app.platform.Platform
import app.course.screen.CourseViewModel
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class EnrolmentViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // The fourth argument is from the platform container; the other four are resolved from the
        // scope by position type.
        return CourseViewModel(scope.get(), scope.get(), scope.get(), Platform.koinInstance.koin.get(), scope.get())
    }
}
