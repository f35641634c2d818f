/*
 * Wraps an existing view as sheet content with no attach or detach behaviour.
 */
package app.ui.sheets

import android.view.View
import mediaui.BottomSheet

class ViewSheetContent(override val view: View) : BottomSheet.SheetLayout {

	override fun onAttach(sheet: BottomSheet) {

	}

	override fun onDetach(ref: BottomSheet) {

	}
}
