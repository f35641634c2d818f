package di

import app.platform.Platform
import app.login.LoginViewModel
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope

/**
 * The account service is taken from the platform container, after four dependencies resolved from
 * the scope.
 */
object NotesViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): LoginViewModel = LoginViewModel(scope.get(), scope.get(), scope.get(), scope.get(), Platform.koinInstance.koin.get()) }
