package di

import app.platform.Platform
import app.test.TestStartViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The use case is taken from the platform container rather than the scope, after three scope lookups.
 */
object CourseDetailsViewModelDef : (Scope, ParametersHolder) -> TestStartViewModel { override fun invoke(scope: Scope, definition: ParametersHolder): TestStartViewModel = TestStartViewModel(scope.get(), scope.get(), scope.get(), Platform.koinInstance.koin.get()) }
