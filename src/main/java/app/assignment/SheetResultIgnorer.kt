/*
 * Accepts a BottomSheet and does nothing; SheetConfigurator installs it as the dismiss listener.
 */
package app.assignment

import mediaui.BottomSheet
import kotlin.jvm.functions.Function1

internal object SheetResultIgnorer : Function1<BottomSheet, Unit> {
    override fun invoke(result: BottomSheet) {}
}
