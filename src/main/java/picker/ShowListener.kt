/*
 * Bridges the platform show callback to the presenter kept in the fragment's dialog state.
 */
package picker

import android.content.DialogInterface
import com.ixnolor.android.core.application.util.impl.dialog_presenter.DefaultDialogPresenter

/**
 * Hands the shown dialog to the listener its presenter keeps for created dialogs.
 */
internal class ShowListener(private val fragment: PickerBaseFragment) : DialogInterface.OnShowListener
{
    // The listener receives the fragment, not the dialog; when there is no DefaultDialogPresenter
    // or no listener, nothing happens.
    override fun onShow(dialog: DialogInterface?)
    {
        (fragment.getDialogState().details as? DefaultDialogPresenter)?.createdListener?.invoke(fragment)
    }
}
