/*
 * Dismisses the given sheet on every click, whichever view fired it. The kind argument is neither
 * stored nor read, so the listener acts the same for any case number.
 */
package app.login

import android.view.View
import com.ixnolor.android.core.application.util.impl.DefaultSheetView

/**
 * A click on the sheet's root, outside the sheet itself (the overlay), dismisses the sheet with its
 * animation. [kind] is the case number the sheet passes (4, the outside click).
 */
class SheetCloseClickListener(private val sheet: DefaultSheetView, kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        sheet.tryDismiss(true, null)
    }
}
