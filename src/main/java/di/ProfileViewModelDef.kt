package di

import app.platform.Platform
import app.ilt.UnitPresenter
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope

/**
 * The use case comes from the platform container, not the scope.
 */
object ProfileViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): UnitPresenter = UnitPresenter(scope.get(), Platform.koinInstance.koin.get()) }
