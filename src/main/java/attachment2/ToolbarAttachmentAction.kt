/*
 * Makes the toolbar refresh its views whenever invoked; the Unit argument is ignored.
 */
package attachment2

import com.ixnolor.android.core.application.ui.toolbar_attachment.ToolbarAttachment

class ToolbarAttachmentAction(private val toolbar: ToolbarAttachment) : (Unit) -> Unit {

        override fun invoke(p1: Unit) {
            toolbar.updateViews()
        }
    }
