package di

import app.platform.Platform
import app.test.TestStartViewModel
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope

/**
 * The use case is taken from the platform container rather than the scope, after three scope lookups.
 */
object CourseDetailsViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): TestStartViewModel = TestStartViewModel(scope.get(), scope.get(), scope.get(), Platform.koinInstance.koin.get()) }
