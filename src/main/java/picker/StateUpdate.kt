/*
 * A function object that copies its constructor values into a MessageDialog's view model. Its ()
 * -> Unit shape fits PickerBaseFragment.stateUpdater, which runs at view creation.
 */
package picker

import androidx.annotation.DrawableRes
import mediaui.DialogPresenter
import mediaui.DialogPresenter.SelectableDialog.DialogOption

internal class StateUpdate(
    private val dialog: MessageDialog,
    private val details: DialogPresenter,
    private val id: String,
    private val loading: Boolean,
    @DrawableRes private val iconRes: Int?,
    @DrawableRes private val smallIconRes: Int?,
    private val message: CharSequence,
    private val buttons: List<DialogOption>,
    private val title: CharSequence?
) : () -> Unit
{

    // Every call overwrites all eight fields; isPendingDismiss is left as it was.
    override fun invoke()
    {
        dialog.getDialogState().details = details
        dialog.getDialogState().id = id
        dialog.getDialogState().loading = loading
        dialog.getDialogState().iconRes = iconRes
        dialog.getDialogState().smallIconRes = smallIconRes
        dialog.getDialogState().message = message
        dialog.getDialogState().buttons = buttons
        dialog.getDialogState().title = title
    }

}
