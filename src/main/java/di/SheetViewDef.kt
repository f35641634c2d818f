package di

import com.ixnolor.android.core.application.util.impl.DefaultSheetView
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Needs nothing from the scope or the parameters; it always creates a fresh factory.
 */
object SheetViewDef : (Scope, ParametersHolder) -> DefaultSheetView.SheetFactory { override fun invoke(scope: Scope, definition: ParametersHolder): DefaultSheetView.SheetFactory = DefaultSheetView.SheetFactory() }
