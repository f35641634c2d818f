package di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import question.ui.DefaultQuestionViewFactory

/**
 * A plain factory that ignores both the scope and the definition parameters.
 */
object ResourceStoreDef : (Scope, ParametersHolder) -> DefaultQuestionViewFactory { override fun invoke(scope: Scope, definition: ParametersHolder): DefaultQuestionViewFactory = DefaultQuestionViewFactory() }
