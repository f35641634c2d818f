/*
 * Switches the action button between stop and play as playback starts and stops, with isAttached
 * holding the previous playing flag.
 */
package app.audio.recorder

import com.ixnolor.android.core.application.util.view.PlayerRecorderView
import kotlin.jvm.internal.Lambda

class PlayStateUpdater(val recorderView: PlayerRecorderView) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(isPlaying: Boolean) {
        // Comparing with the previous flag runs the icon swap animation only on a change, not on
        // repeated equal values; the flag is stored afterwards either way.
        if (recorderView.isAttached != isPlaying) {
            if (isPlaying) {
                recorderView.animateImageSwap(com.ixnolor.android.application.R.drawable.ic_player_stop, 1f)
                recorderView.binding.textViewAction.setText(com.ixnolor.android.application.R.string.player_recorder_stop)
            }
            else {
                recorderView.animateImageSwap(com.ixnolor.android.application.R.drawable.ic_player_play, 1f)
                recorderView.binding.textViewAction.setText(com.ixnolor.android.application.R.string.player_recorder_play)
            }
        }
        recorderView.isAttached = isPlaying
    }
}
