/*
 * Gives the send button of a ToolbarAttachmentBinding; any other receiver makes the cast throw.
 */
package attachment2

import android.widget.Button
import com.ixnolor.android.application.databinding.ToolbarAttachmentBinding

class ButtonSendReference(private val receiver: Any) {

        fun get(): Button {
            receiver as ToolbarAttachmentBinding
            return receiver.buttonSend
        }
    }
