/*
 * Creates a new LikertViewModel with no dependencies each time it is invoked; both arguments are
 * unused.
 */
package di

import app.quiz.likert.LikertViewModel
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope

object EventsViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): LikertViewModel = LikertViewModel() }
