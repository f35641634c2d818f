/*
 * Shows the reply button while processing, or whenever the editing state is TEXT, and hides it
 * otherwise. Does nothing once the fragment has been collected.
 */
package app.assignment

import android.view.View
import java.lang.ref.WeakReference
import kotlin.jvm.functions.Function1

internal class ReplyVisibilityObserver(private val fragmentRef: WeakReference<AssignmentFragment>) : Function1<Boolean, Unit> {
    override fun invoke(isProcessing: Boolean) {
        val f = fragmentRef.get() ?: return

        // For example, AUDIO with isProcessing false hides the button, while AUDIO with
        // isProcessing true shows it.
        f.replyButton?.visibility =
            if (f.viewModel.state.editingState === EditingState.TEXT || isProcessing) View.VISIBLE else View.GONE
    }
}
