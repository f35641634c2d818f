/*
 * Builds a SessionPresenter from three scope lookups and a fourth value read from a fresh
 * ServiceLocatorA's dependency.
 */
package di

import app.factory.SessionPresenter
import app.inject.ServiceLocatorA
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope

object ChatViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): SessionPresenter = SessionPresenter(scope.get(), scope.get(), scope.get(), ServiceLocatorA().dependency.value) }
