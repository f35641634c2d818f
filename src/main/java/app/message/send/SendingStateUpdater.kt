package app.message.send

import com.ixnolor.android.application.R
import extensions.setVisible

/**
 * Shows or hides the sending overlay to match whether a send is in progress.
 */
class SendingStateUpdater(
    private val fragment: MessageSendFragment
) : (Boolean) -> Unit {
    override fun invoke(sendingInProgress: Boolean) {
        // Progress is only shown here; hiding relies on the overlay visibility below.
        if (sendingInProgress) fragment.showProgress()
        fragment.binding.overlay.apply {
            root.setVisible(sendingInProgress, true)
            overlayProgressBar.setVisible(sendingInProgress, true)
            message.text = fragment.getString(R.string.messages_sending_message)
        }
    }
}
