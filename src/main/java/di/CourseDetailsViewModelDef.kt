package di

import app.test.TestStartViewModel
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope
import locale.LocaleUtils2

/**
 * The use case is taken from the dispatcher rather than the scope, after three scope lookups.
 */
object CourseDetailsViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): TestStartViewModel = TestStartViewModel(scope.get(), scope.get(), scope.get(), (dispatcher as LocaleUtils2).useCase) }
