/*
 * Builds a DragDropAnswerController from three dependencies that the scope resolves by constructor
 * position type, and the definition parameters go unused.
 */
package di

import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope
import question.dragdrop.DragDropAnswerController

class ThreeServiceViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return DragDropAnswerController(scope.get(), scope.get(), scope.get())
    }
}
