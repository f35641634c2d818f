/*
 * Creates a DefaultQuestionViewFactory with no dependencies, returning the concrete type; the
 * scope is not consulted.
 */
package di

import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope
import question.ui.DefaultQuestionViewFactory

object ResourceStoreDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): DefaultQuestionViewFactory = DefaultQuestionViewFactory() }
