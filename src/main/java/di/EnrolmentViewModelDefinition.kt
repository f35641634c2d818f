package di

import app.course.screen.CourseViewModel
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class EnrolmentViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // The fourth argument is from AppModules._dispatcher; the other four are resolved from the
        // scope by position type.
        return CourseViewModel(scope.get(), scope.get(), scope.get(), AppModules._dispatcher.courseDataSource(), scope.get())
    }
}
