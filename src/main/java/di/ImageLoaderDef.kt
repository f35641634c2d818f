/*
 * Builds UnitErrorMessages from the Android context obtained through the scope; no other
 * dependency is resolved.
 */
package di

import app.navigation.UnitErrorMessages
import definition.DefinitionParameters
import functions.TwoArgCallback
import org.koin.android.ext.koin.androidContext
import koin.scope.Scope

object ImageLoaderDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): UnitErrorMessages = UnitErrorMessages(scope.androidContext()) }
