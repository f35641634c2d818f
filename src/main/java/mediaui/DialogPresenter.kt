package mediaui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ixnolor.android.application.R
import io.reactivex.rxjava3.core.Observable
import java.util.UUID
import mediaui.DialogPresenter.SelectableDialog.DialogOption

interface DialogPresenter {

    interface DialogHandle {
        // Not "id": the dialogs are fragments, whose getId() is final.
        val dialogId: String
        fun dismiss()
    }

    /**
     * OPTION is the type of value the picker returns.
     */
    interface OptionPickerDialog<OPTION : Any> : DialogHandle

    interface SelectableDialog : DialogHandle {
        fun selectOption(index: Int)
        /**
         * Each option gets a random id unless one is given, so two options with the same text stay
         * distinct.
         */
        class DialogOption(
            val text: CharSequence,
            val iconRes: Int? = null,
            val id: String = UUID.randomUUID().toString(),
            val isPrimary: Boolean = true,
            val isDestructive: Boolean = false
        )
    }

    /**
     * Whether a dialog is currently on screen.
     */
    val isShowing: Boolean

    fun attachToActivity(activity: AppCompatActivity)

    /**
     * Places the dialog with the given id at the given view.
     */
    fun setAnchor(id: String, view: View)

    /**
     * Dialog with a message, an optional title and a list of options; by default a single OK option.
     * A loading dialog shows a progress bar and ignores back press. Null when no activity is attached.
     */
    fun createDialog(
        message: CharSequence,
        title: CharSequence? = null,
        loading: Boolean = false,
        id: String = UUID.randomUUID().toString(),
        iconResId: Int? = null,
        smallIconResId: Int? = null,
        options: List<DialogOption> = listOf(
            DialogOption(AppKoinComponent().application.getString(R.string.ok), id = "OK_BUTTON")
        )
    ): SelectableDialog?

    /**
     * Dialog for picking one of a list of options.
     *
     * OPTION is the type of the options.
     * The labelFor is a function that turns an option and its position into its label.
     * The selectOptionAt specifies a position to mark as selected.
     * The id is the ID of the dialog.
     * Null when no activity is attached.
     */
    fun <OPTION : Any> createSelectionDialog(
        options: List<OPTION>,
        labelFor: (option: OPTION, position: Int) -> String,
        selectOptionAt: Int? = null,
        id: String = UUID.randomUUID().toString(),
        view: View? = null,
        darkTheme: Boolean = false
    ): OptionPickerDialog<OPTION>?

    /**
     * Returns null when no dialog has the given id.
     */
    fun findDialog(id: String): DialogHandle?

    fun setOnOptionSelected(doOnSelection: (DialogHandle, DialogOption) -> Unit)
    /**
     * The second argument carries the confirmed value and may be null.
     */
    fun setOnConfirm(doOnConfirm: (DialogHandle, Any?) -> Unit)
    fun setOnDialogCreated(doOnCreation: (DialogHandle) -> Unit)

    /**
     * Null until attachToActivity has been called.
     */
    val activity: AppCompatActivity?
    fun createErrorDialog(throwable: Throwable): SelectableDialog?

    /**
     * Asks the user to confirm [message]: emits [value] once the confirming option is chosen, then
     * completes; cancelling, or a null value, completes with nothing.
     */
    fun <T : Any> confirm(value: T?, message: CharSequence, confirmText: CharSequence): Observable<T> =
        Observable.create { emitter ->
            val confirmId = UUID.randomUUID().toString()
            setOnOptionSelected { _, option ->
                if (option.id == confirmId && value != null) emitter.onNext(value)
                emitter.onComplete()
            }
            createDialog(message, options = listOf(
                DialogOption(AppKoinComponent().application.getString(R.string.dialog_action_cancel), isPrimary = false),
                DialogOption(confirmText, id = confirmId),
            ))
        }
}
