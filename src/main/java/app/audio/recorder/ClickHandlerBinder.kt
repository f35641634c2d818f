/*
 * Reports whether a player track is a file track and, for file tracks only, binds the delete
 * button to that track.
 */
package app.audio.recorder

import com.ixnolor.android.core.application.util.view.PlayerRecorderView
import kotlin.jvm.internal.Lambda

class ClickHandlerBinder(
      val recorderView: PlayerRecorderView
    , val viewModel: AudioRecorderViewModel
) : Lambda<Boolean>(1), Function1<PlayerRecorderView.PlayerRecorderTrack, Boolean> {
    override fun invoke(track: PlayerRecorderView.PlayerRecorderTrack): Boolean {
        return (track is PlayerRecorderView.PlayerRecorderTrack.FileTrack).also { isFileTrack ->
            if (isFileTrack) {
                // Replaced on each file-track value, so a click discards the latest file track;
                // other track kinds keep the previous listener.
                recorderView.binding.buttonDelete.setOnClickListener(
                    RecordingDiscardListener(viewModel, track, recorderView))
            }
        }
    }
}
