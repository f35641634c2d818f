package di

import app.platform.Platform
import app.course.unit.SingleUnitViewModel
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class LessonViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // Eight dependencies are resolved from the scope by constructor position type; only the
        // last comes from the platform container.
        return SingleUnitViewModel(
            scope.get(), scope.get(), scope.get(), scope.get(), scope.get(),
            scope.get(), scope.get(), scope.get(),
            Platform.koinInstance.koin.get()
        )
    }
}
