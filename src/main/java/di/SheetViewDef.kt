/*
 * Creates a new DefaultSheetView.SheetFactory with no arguments; neither the scope nor the
 * definition parameters are used.
 */
package di

import com.ixnolor.android.core.application.util.impl.DefaultSheetView
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope

object SheetViewDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): DefaultSheetView.SheetFactory = DefaultSheetView.SheetFactory() }
