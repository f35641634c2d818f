/*
 * Shows the delete button for true and sets it GONE for false, so it takes no layout space.
 */
package app.audio.recorder

import android.view.View
import com.ixnolor.android.core.application.util.view.PlayerRecorderView
import kotlin.jvm.internal.Lambda

class DeleteButtonVisibility(
    val recorderView: PlayerRecorderView
) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(hasFileTrack: Boolean) {
        recorderView.binding.buttonDelete.visibility = if (hasFileTrack) View.VISIBLE else View.GONE
    }
}
