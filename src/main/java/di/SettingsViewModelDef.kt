package di

import app.platform.Platform
import app.test2.UnitFeedbackViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The fourth argument, the use case, is read from the platform container and not from the scope.
 */
object SettingsViewModelDef : (Scope, ParametersHolder) -> UnitFeedbackViewModel { override fun invoke(scope: Scope, definition: ParametersHolder): UnitFeedbackViewModel = UnitFeedbackViewModel(scope.get(), scope.get(), scope.get(), Platform.koinInstance.koin.get()) }
