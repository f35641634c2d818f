package di

import app.platform.Platform
import app.profile.ProfileViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The user service bypasses the scope and is read from the platform container.
 */
object ReportViewModelDef : (Scope, ParametersHolder) -> ProfileViewModel { override fun invoke(scope: Scope, definition: ParametersHolder): ProfileViewModel = ProfileViewModel(scope.get(), scope.get(), Platform.koinInstance.koin.get()) }
