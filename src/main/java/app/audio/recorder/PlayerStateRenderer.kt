/*
 * Draws the status text and seek position for each media state. Recorder states show elapsed time
 * and fire the minimum-length listener once per recording. isSeeking serves as the already-fired
 * flag, and WaveformVisibilityUpdater clears it when a recording starts. Player states show
 * position over duration and move the seek bar. Idle states change nothing.
 */
package app.audio.recorder

import android.view.View
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.util.view.PlayerRecorderView
import kotlin.jvm.internal.Lambda

class PlayerStateRenderer(
    val recorderView: PlayerRecorderView
) : Lambda<Unit>(1), Function1<AudioRecorderViewModel.MediaState, Unit> {
    override fun invoke(state: AudioRecorderViewModel.MediaState) {
        when (state) {
            is AudioRecorderViewModel.MediaState.IdleState -> {
                // no-op
            }
            is AudioRecorderViewModel.MediaState.RecorderState -> {
                val duration = state.timeElapsed
                val requiredMin = recorderView.minRecordingLength

                // Fires once when elapsed time first reaches minRecordingLength: with a minimum of
                // 3000 and updates 2900, 3100, 3200, only the 3100 update invokes the listener.
                if (!recorderView.isSeeking && duration >= requiredMin) {
                    recorderView.onMinLengthReachedListener?.invoke()
                    recorderView.isSeeking = true
                }

                recorderView.binding.textViewStatus.text = PlayerRecorderView.formatRecordingTime(recorderView, duration)

                // Zero elapsed time hides the status, so a fresh recording shows no time until it
                // advances.
                if (duration == 0L) {
                    recorderView.binding.textViewStatus.visibility = View.GONE
                }
                else {
                    if (recorderView.binding.textViewStatus.visibility != View.VISIBLE) {
                        recorderView.binding.textViewStatus.visibility = View.VISIBLE
                    }
                }

                recorderView.recordingStartTime = duration
            }
            is AudioRecorderViewModel.MediaState.PlayerState -> {
                if (recorderView.binding.textViewStatus.visibility != View.VISIBLE) {
                    recorderView.binding.textViewStatus.visibility = View.VISIBLE
                }
                val seek = recorderView.binding.seekView
                // Fraction of the track played: position 15000 with duration 60000 gives 0.25 for
                // the seek bar.
                val ratio = state.position.div(state.duration.toFloat())

                seek.setPositionPercent(ratio)
                recorderView.binding.textViewStatus.text = recorderView.context.getString(
                    R.string.player_recorder_player_position,
                    PlayerRecorderView.formatRecordingTime(recorderView, state.position),
                    PlayerRecorderView.formatRecordingTime(recorderView, state.duration)
                )
            }
        }
    }
}
