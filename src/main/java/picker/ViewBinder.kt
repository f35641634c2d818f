/*
 * Binds a dialog_message_default root view to its generated binding for MessageDialog's
 * view-binding delegate.
 */
package picker

import android.view.View
import com.ixnolor.android.application.databinding.DialogMessageDefaultBinding

internal object ViewBinder : (View) -> DialogMessageDefaultBinding
{
    override fun invoke(view: View) = DialogMessageDefaultBinding.bind(view)
}
