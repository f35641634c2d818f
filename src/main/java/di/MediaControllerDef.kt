/*
 * Builds a UnitViewFactory from the Android context plus four further dependencies, each resolved
 * from the scope by the type its constructor parameter expects.
 */
package di

import app.unit.render.UnitViewFactory
import definition.DefinitionParameters
import functions.TwoArgCallback
import org.koin.android.ext.koin.androidContext
import koin.scope.Scope

object MediaControllerDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): UnitViewFactory = UnitViewFactory(scope.androidContext(), scope.get(), scope.get(), scope.get(), scope.get()) }
