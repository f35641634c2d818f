/*
 * Shows message and picker dialogs as fragments on a weakly held activity and finds them again by
 * tag. Each id becomes the tag "DefaultAlertDialog-" plus the id, which findDialog, setAnchor and
 * isShowing all rely on. createDialog and createSelectionDialog give the new fragment a state
 * updater that refers back to this presenter, then hand it to showDialog, which applies any anchor
 * already stored for the id. setAnchor stores a view's position per id so that a dialog shown
 * later picks it up. The listener setters only store their listeners in the public fields.
 */
package com.ixnolor.android.core.application.util.impl.dialog_presenter

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import mediaui.DialogPresenter
import mediaui.ErrorMessageMapper
import java.lang.ref.WeakReference
import picker.DatePrettyPrinter
import picker.MessageDialog
import picker.PickerBaseFragment
import picker.PickerDialog
import picker.PickerEntry
import picker.PickerStateUpdater
import picker.StateUpdate

internal class DefaultDialogPresenter(private val errorMessages: ErrorMessageMapper) :
    DialogPresenter {

    /**
     * Held weakly so the presenter does not keep a destroyed activity alive; once it is gone,
     * lookups yield null or false.
     */
    private var activityRef : WeakReference<AppCompatActivity>? = null
    var createdListener : ((DialogPresenter.DialogHandle) -> Unit)? = null
    var selectionListener : ((DialogPresenter.DialogHandle, Any?) -> Unit)? = null
    var buttonListener : ((DialogPresenter.DialogHandle, DialogPresenter.SelectableDialog.DialogOption) -> Unit)? = null

    // Removes itself from the dialog's lifecycle once the dialog is destroyed
    private val dialogLifeCycleObserver = object : DefaultLifecycleObserver {

        // One observer is shared by all dialogs; showDialog repoints this at the newest dialog
        // before adding the observer.
        var fragmentRef: WeakReference<Fragment> = WeakReference(null)

        override fun onDestroy(owner: LifecycleOwner) {
            fragmentRef.get()?.lifecycle?.removeObserver(this)
        }

        override fun onCreate(owner: LifecycleOwner) {
            // No-Op
        }

        override fun onStart(owner: LifecycleOwner) {
            // No-Op
        }

        override fun onResume(owner: LifecycleOwner) {
            // No-Op
        }

        override fun onPause(owner: LifecycleOwner) {
            // No-Op
        }

        override fun onStop(owner: LifecycleOwner) {
            // No-Op
        }
    }

    /**
     * Anchors by dialog id; setAnchor updates an existing entry instead of adding a second one, so
     * ids stay unique here.
     */
    private val pendingAnchors = arrayListOf<PickerEntry>()

    override val activity: AppCompatActivity?
        get() = activityRef?.get()

    override val isShowing: Boolean
        get() = activityRef?.get()?.supportFragmentManager?.fragments?.any {
            it.tag?.startsWith("DefaultAlertDialog-") == true
        } == true

    override fun attachToActivity(activity: AppCompatActivity) {
        activityRef = WeakReference(activity)
    }

    override fun setOnDialogCreated(listener: ((DialogPresenter.DialogHandle) -> Unit)) {
        createdListener = listener
    }

    override fun createDialog(
        message: CharSequence,
        title: CharSequence?,
        loading: Boolean,
        id: String,
        iconResId: Int?,
        smallIconResId: Int?,
        options: List<DialogPresenter.SelectableDialog.DialogOption>
    ): DialogPresenter.SelectableDialog? {
        val fragment = MessageDialog().apply {
            stateUpdater = StateUpdate(
                dialog = this,
                details = this@DefaultDialogPresenter,
                id = id,
                loading = loading,
                iconRes = iconResId,
                smallIconRes = smallIconResId,
                message = message,
                buttons = options,
                title = title
            )
        }

        // Returns null only when no activity is attached, since showDialog reports true otherwise.
        return if (showDialog(fragment, id)) fragment else null
    }

    override fun <OPTION : Any> createSelectionDialog(
        options: List<OPTION>,
        labelFor: (OPTION, Int) -> String,
        selectOptionAt: Int?,
        id: String,
        view: View?,
        darkTheme: Boolean
    ): DialogPresenter.OptionPickerDialog<OPTION>? {
        val fragment = PickerDialog<OPTION>().apply {
            stateUpdater = PickerStateUpdater(
                dialog = this,
                option = this@DefaultDialogPresenter,
                pickerId = id,
                items = options,
                labelFormatter = labelFor,
                selectedIndex = selectOptionAt,
                darkTheme = darkTheme
            )
        }

        return if (showDialog(fragment, id)) fragment else null
    }

    override fun createErrorDialog(error: Throwable): DialogPresenter.SelectableDialog? {
        val message = errorMessages.toErrorMessage(error)

        // The remaining parameters take the defaults declared on DialogPresenter, since an
        // override cannot declare its own.
        return createDialog(message.message, message.title)
    }

    override fun setOnConfirm(listener: ((DialogPresenter.DialogHandle, Any?) -> Unit)) {
        selectionListener = listener
    }

    override fun setOnOptionSelected(listener: ((DialogPresenter.DialogHandle, DialogPresenter.SelectableDialog.DialogOption) -> Unit)) {
        buttonListener = listener
    }

    override fun setAnchor(id: String, view: View) {

        val rootView = activity?.findViewById<View?>(android.R.id.content) ?: return
        // Positions are taken in window coordinates and reduced to offsets from the content root.
        // Example: a view at (120, 400) with the root at (0, 80) gives an anchor at (120, 320)
        // plus the view's width.
        val coordinates = IntArray(2)
        view.getLocationInWindow(coordinates)
        val rootCoordinates = IntArray(2)
        rootView.getLocationInWindow(rootCoordinates)
        val anchor = DatePrettyPrinter(
            coordinates[0] - rootCoordinates[0],
            coordinates[1] - rootCoordinates[1],
            view.width
        )

        val pendingAnchor = findPendingAnchor(id)
        if (pendingAnchor == null) {
            pendingAnchors.add(PickerEntry(id, anchor))
        } else {
            pendingAnchor.value = anchor
        }

        // If no dialog is showing under this id's tag, the anchor just waits in pendingAnchors for
        // showDialog; otherwise that dialog's entry is set and its position updated.
        val manager = activity?.supportFragmentManager ?: return
        val dialog = manager.findFragmentByTag(id.asFragmentTag()) as? PickerBaseFragment
            ?: return

        dialog.entry = pendingAnchor
        dialog.updatePosition()
    }

    override fun findDialog(id: String): DialogPresenter.DialogHandle? {
        return activity?.supportFragmentManager?.findFragmentByTag(id.asFragmentTag()) as? DialogPresenter.DialogHandle
    }

    private fun findPendingAnchor(id: String): PickerEntry? {
        return pendingAnchors.firstOrNull { it.key == id }
    }

    private fun String.asFragmentTag(): String {
        return "DefaultAlertDialog-${this}"
    }

    private fun showDialog(dialog: PickerBaseFragment, id: String): Boolean {

        val manager = activity?.supportFragmentManager ?: return false

        // Applies an anchor stored by an earlier setAnchor, or null when there is none, before the
        // dialog is shown.
        dialog.entry = findPendingAnchor(id)
        dialog.updatePosition()

        dialogLifeCycleObserver.fragmentRef = WeakReference(dialog)
        dialog.lifecycle.addObserver(dialogLifeCycleObserver)

        // Any exception from show is ignored and true is still returned, so true only means an
        // activity was attached.
        try {
            dialog.show(manager, id.asFragmentTag())
        } catch (ignore: Throwable) { }

        return true
    }
}
