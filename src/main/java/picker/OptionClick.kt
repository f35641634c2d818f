/*
 * Routes a tap on a dialog button to the presenter's listener and then closes the dialog.
 */
package picker

import com.ixnolor.android.core.application.util.impl.dialog_presenter.DefaultDialogPresenter
import mediaui.DialogPresenter.SelectableDialog.DialogOption

/**
 * A tapped button: its option goes to the presenter's option listener, if the presenter is a
 * DefaultDialogPresenter with one set, and the dialog is dismissed after it, as a picked item is.
 */
internal fun DialogOption.onClick(dialog: MessageDialog)
{
    (dialog.getDialogState().details as? DefaultDialogPresenter)?.buttonListener?.invoke(dialog, this)
    // The dialog is dismissed even when no listener is set or when the details are not a
    // DefaultDialogPresenter.
    dialog.dismiss()
}
