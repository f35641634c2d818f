/*
 * Returns a new AnswerSelectionViewModel built without dependencies; both invoke arguments are
 * ignored.
 */
package di

import app.answers.AnswerSelectionViewModel
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope

object StartViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): AnswerSelectionViewModel = AnswerSelectionViewModel() }
