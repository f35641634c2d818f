/*
 * Gives the attach button of a ToolbarAttachmentBinding; any other receiver makes the cast throw.
 */
package attachment2

import android.widget.ImageButton
import com.ixnolor.android.application.databinding.ToolbarAttachmentBinding

class ButtonAttachReference(private val receiver: Any) {

        fun get(): ImageButton {
            receiver as ToolbarAttachmentBinding
            return receiver.buttonAttach
        }
    }
