/*
 * Builds a QuestionSubmitPresenter from a single scope lookup resolved by its parameter type, and
 * the definition parameters are not read.
 */
package di

import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope
import question.ui.QuestionSubmitPresenter

class UserViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return QuestionSubmitPresenter(scope.get())
    }
}
