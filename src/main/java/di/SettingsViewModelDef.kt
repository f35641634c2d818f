package di

import app.test2.UnitFeedbackViewModel
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope
import locale.LocaleUtils2

/**
 * The fourth argument, the use case, is read from the dispatcher and not from the scope.
 */
object SettingsViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): UnitFeedbackViewModel = UnitFeedbackViewModel(scope.get(), scope.get(), scope.get(), (dispatcher as LocaleUtils2).useCase) }
