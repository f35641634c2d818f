package app.assignment

import com.ixnolor.android.application.R
import java.lang.ref.WeakReference
import kotlin.jvm.functions.Function0

/**
 * Resets the reply button label to its default string.
 */
internal class ReplyButtonTextUpdater(private val fragmentRef: WeakReference<AssignmentFragment>) :
    Function0<Unit> {
    override fun invoke() {
        val f = fragmentRef.get() ?: return

        // Skipped only when the button exists but is detached from the window
        if (f.replyButton?.isAttachedToWindow != false) {
            f.replyButton?.text = f.getString(R.string.assignments_reply_button)
        }
    }
}
