/*
 * Clears the active sheet content in the fragment's state and gives the sheet a no-op dismiss
 * listener.
 */
package app.assignment

import mediaui.BottomSheet

internal class DialogDismissSetter(private val fragment: AssignmentFragment) : (BottomSheet) -> Unit {
    override fun invoke(sheet: BottomSheet) = with(fragment) {
        state.state.activeSheetContent = SheetContent.NONE
        sheet.setOnDismissListener(IgnoreDismissCallback)
    }
}
