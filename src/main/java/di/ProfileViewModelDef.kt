package di

import app.ilt.UnitPresenter
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope
import locale.LocaleUtils2

/**
 * The use case comes from the dispatcher, not the scope, so that cast must succeed.
 */
object ProfileViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): UnitPresenter = UnitPresenter(scope.get(), (dispatcher as LocaleUtils2).useCase) }
