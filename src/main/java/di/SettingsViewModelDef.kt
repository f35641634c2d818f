package di

import app.platform.Platform
import app.test2.UnitFeedbackViewModel
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope

/**
 * The fourth argument, the use case, is read from the platform container and not from the scope.
 */
object SettingsViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): UnitFeedbackViewModel = UnitFeedbackViewModel(scope.get(), scope.get(), scope.get(), Platform.koinInstance.koin.get()) }
