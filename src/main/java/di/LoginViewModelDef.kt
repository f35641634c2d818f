/*
 * Creates an ObtaRioViewModel from two dependencies resolved by type from the given scope.
 */
package di

import app.obtario.ObtaRioViewModel
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope

object LoginViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): ObtaRioViewModel = ObtaRioViewModel(scope.get(), scope.get()) }
