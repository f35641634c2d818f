package di

import app.unit.render.UnitViewFactory
import org.koin.core.parameter.ParametersHolder
import koin.android.androidContext
import org.koin.core.scope.Scope

/**
 * Needs the Android context together with four other dependencies resolved from the scope.
 */
object MediaControllerDef : (Scope, ParametersHolder) -> UnitViewFactory { override fun invoke(scope: Scope, definition: ParametersHolder): UnitViewFactory = UnitViewFactory(scope.androidContext(), scope.get(), scope.get(), scope.get(), scope.get()) }
