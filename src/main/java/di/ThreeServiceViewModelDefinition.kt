package di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import question.dragdrop.DragDropAnswerController

class ThreeServiceViewModelDefinition : (Scope, ParametersHolder) -> DragDropAnswerController {
    override fun invoke(scope: Scope, params: ParametersHolder): DragDropAnswerController {
        // Each scope.get() resolves by the parameter type at its position, so reordering
        // constructor parameters changes which bindings are looked up.
        return DragDropAnswerController(scope.get(), scope.get(), scope.get())
    }
}
