package di

import app.answers.AnswerSelectionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a view model with no injected dependencies on each call.
 */
object StartViewModelDef : (Scope, ParametersHolder) -> AnswerSelectionViewModel { override fun invoke(scope: Scope, definition: ParametersHolder): AnswerSelectionViewModel = AnswerSelectionViewModel() }
