package di

import app.factory.SessionPresenter
import app.inject.ServiceLocatorA
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The last dependency comes from a new ServiceLocatorA built on each call.
 */
object ChatViewModelDef : (Scope, ParametersHolder) -> SessionPresenter { override fun invoke(scope: Scope, definition: ParametersHolder): SessionPresenter = SessionPresenter(scope.get(), scope.get(), scope.get(), ServiceLocatorA().dependency.value) }
