/*
 * Base DialogFragment for picker dialogs: the window fills the screen, and outside touches and
 * standard cancellation are off. Back presses close the dialog only when isDismissible allows it.
 * If dismiss throws, it is retried in the next onResume through isPendingDismiss. stateUpdater
 * runs at view creation, before subclasses read their state.
 */
package picker

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.ixnolor.android.application.R
import mediaui.DialogPresenter

abstract class PickerBaseFragment(@LayoutRes resId: Int) : DialogFragment(resId), DialogPresenter.DialogHandle
{

    var entry: PickerEntry? = null
    var stateUpdater: (() -> Unit)? = null

    abstract fun getDialogState(): DialogState

    abstract fun isDismissible(): Boolean

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The default dialog is returned only when no context is attached; otherwise it is
        // replaced by one with custom back handling.
        val context = context ?: return dialog
        val theme = theme
        return object : Dialog(context, theme)
        {
            @Suppress("DEPRECATION")
            override fun onBackPressed()
            {
                // Back is ignored while the dialog is not dismissible, for example MessageDialog
                // while loading.
                if (isDismissible()) this@PickerBaseFragment.dismiss()
            }
        }
    }

    override val dialogId: String
        get() = getDialogState().id

    override fun dismiss()
    {
        try {
            // DialogFragment.dismiss can throw IllegalStateException once state is saved; the flag
            // defers the close instead.
            super.dismiss()
        } catch (t: Throwable) {
            getDialogState().isPendingDismiss = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.IxnoLorTheme2_Dialog)
    }

    override fun onResume()
    {
        super.onResume()
        if (getDialogState().isPendingDismiss) {
            // The flag is cleared before retrying, so a repeated failure sets it again for the
            // next resume.
            getDialogState().isPendingDismiss = false
            dismiss()
        }
    }

    open fun onDismissed()
    {

    }

    // Moves the dialog to its entry's anchor; dialogs without an anchor stay where they are.
    open fun updatePosition()
    {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // Subclass state must be filled here, before subclass onViewCreated code reads it after
        // calling super.
        stateUpdater?.invoke()
        val dialog = dialog ?: return
        dialog.setCanceledOnTouchOutside(false)
        // With cancellation off, the only ways to close are back under isDismissible and explicit
        // dismiss calls.
        dialog.setCancelable(false)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.setOnDismissListener(DismissListener(this))
        dialog.setOnShowListener(ShowListener(this))
    }

}
