/*
 * Contract for a dismissible dialog, plus a builder that creates dialogs, shows them on an
 * activity and reports their dismissal.
 */
package mediaui

import androidx.appcompat.app.AppCompatActivity
import java.util.UUID

interface Dialog {

    fun dismiss()

    /**
     * Factory interface for creating [Dialog] instances.
     */
    interface DialogBuilder {

        // Defaults give a non-cancelable dialog with timeout 5 and a fresh random UUID tag per
        // call unless one is passed; the result may be null.
        fun create(title: CharSequence,
                   titleRes: Int? = null,
                   cancelable: Boolean = false,
                   timeout: Long? = 5,
                   tag: String = UUID.randomUUID().toString(),
                   parent: Dialog? = null,
                   dismissible: Boolean = true): Dialog?

        fun show(parent: AppCompatActivity, dialog: Dialog?)

        fun setOnDismissListener(listener: ((Dialog) -> Unit)?)
    }
}
