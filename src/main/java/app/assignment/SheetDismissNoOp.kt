/*
 * A bottom-sheet callback that takes the sheet and does nothing.
 */
package app.assignment

import mediaui.BottomSheet

internal object SheetDismissNoOp : (BottomSheet) -> Unit {
    override fun invoke(p1: BottomSheet) {}
}
