package app.message.send

import com.ixnolor.android.application.R
import androidx.core.view.isVisible
import ui.base.hideKeyboard

/**
 * Shows or hides the sending overlay to match whether a send is in progress.
 */
class SendingStateUpdater(
    private val fragment: MessageSendFragment
) : (Boolean) -> Unit {
    override fun invoke(sendingInProgress: Boolean) {
        // The keyboard is only closed here; the overlay below shows and hides with the send.
        if (sendingInProgress) fragment.hideKeyboard()
        fragment.binding.overlay.apply {
            root.isVisible = sendingInProgress
            overlayProgressBar.isVisible = sendingInProgress
            message.text = fragment.getString(R.string.messages_sending_message)
        }
    }
}
