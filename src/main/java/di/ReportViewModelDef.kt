package di

import app.profile.ProfileViewModel
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope
import locale.LocaleUtils2

/**
 * The user service bypasses the scope and is read from the dispatcher cast to LocaleUtils2.
 */
object ReportViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): ProfileViewModel = ProfileViewModel(scope.get(), scope.get(), (dispatcher as LocaleUtils2).userService) }
