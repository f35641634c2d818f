package di

import app.quiz.likert.LikertViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Has no dependencies, so the scope and parameters go unused.
 */
object EventsViewModelDef : (Scope, ParametersHolder) -> LikertViewModel { override fun invoke(scope: Scope, definition: ParametersHolder): LikertViewModel = LikertViewModel() }
