/*
 * Reacts to a recorder mode change by showing the start-recording hint in every mode except
 * PLAYER. It then refreshes the recorder view's controls and returns whatever refreshControls
 * returns.
 */
package app.assignment

import android.view.View
import com.ixnolor.android.core.application.util.view.PlayerRecorderView

internal class RecordingStartVisibility(private val fragment: AssignmentFragment) : (PlayerRecorderView.PlayerRecorderMode) -> Any? {
    override fun invoke(it: PlayerRecorderView.PlayerRecorderMode): Any? {
        // Comparing by reference works here because enum constants are singletons.
        fragment.binding.textViewStartRecording.visibility =
            if (it !== PlayerRecorderView.PlayerRecorderMode.PLAYER) View.VISIBLE else View.GONE
        return fragment.binding.playerRecorderView.refreshControls()
    }
}
