/*
 * A click listener that, whatever view is clicked, calls tryDismiss on the given sheet with fixed
 * arguments.
 */
package views

import android.view.View
import com.ixnolor.android.core.application.util.impl.DefaultSheetView

/**
 * The bottom sheet's close button: a click dismisses the sheet with its animation. [kind] is the
 * case number the sheet passes (6, the close button).
 */
class SheetClickListener(private val sheet: DefaultSheetView, kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        sheet.tryDismiss(true, null)
    }
}
