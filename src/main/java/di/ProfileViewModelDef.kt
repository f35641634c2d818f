package di

import app.platform.Platform
import app.ilt.UnitPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The use case comes from the platform container, not the scope.
 */
object ProfileViewModelDef : (Scope, ParametersHolder) -> UnitPresenter { override fun invoke(scope: Scope, definition: ParametersHolder): UnitPresenter = UnitPresenter(scope.get(), Platform.koinInstance.koin.get()) }
