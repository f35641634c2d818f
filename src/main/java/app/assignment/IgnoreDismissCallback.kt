/*
 * A shared bottom-sheet callback that ignores the sheet it receives.
 */
package app.assignment

import mediaui.BottomSheet

internal object IgnoreDismissCallback : (BottomSheet) -> Unit {
    override fun invoke(sheet: BottomSheet) = Unit
}
