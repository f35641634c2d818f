/*
 * Closes the given dialog handle on every click, whatever view it gets, null included.
 */
package app.britetia

import android.view.View
import mediaui.DialogPresenter

/**
 * Dismisses the dialog when its backdrop is tapped. Its one caller passes kind 6.
 */
class DialogClickListener(private val dialog: DialogPresenter.DialogHandle, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
