package di

import app.login.LoginViewModel
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope
import locale.LocaleUtils2

/**
 * The config is taken from the dispatcher, after four dependencies resolved from the scope.
 */
object NotesViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): LoginViewModel = LoginViewModel(scope.get(), scope.get(), scope.get(), scope.get(), (dispatcher as LocaleUtils2).config) }
