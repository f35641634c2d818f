/*
 * While a reply is being sent, hides the keyboard and shows the sending overlay; otherwise hides
 * the overlay and refocuses the reply field if resumed.
 */
package message

import androidx.core.view.isVisible
import com.ixnolor.android.application.R
import ui.base.hideKeyboard

class SendingReplyListener(private val hostFragment: MessageSingleFragment) : (Boolean) -> Unit {
    override fun invoke(shouldLock: Boolean) {
        if (shouldLock) {
            hostFragment.hideKeyboard()
        } else if (hostFragment.isResumed) {
            hostFragment.binding.editTextReply.requestFocus()
        }
        val sendingOverlay = hostFragment.binding.layoutSending
        sendingOverlay.root.isVisible = shouldLock
        // The label is set on both paths, including when the overlay is hidden.
        sendingOverlay.message.text = hostFragment.getString(R.string.messages_sending_reply)
    }
}
