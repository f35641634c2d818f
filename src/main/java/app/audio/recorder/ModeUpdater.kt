/*
 * Restyles the waveform, seek bar and loading label on each mode change. RECORDER mode gives the
 * waveform a constant maximum, resets the seek bar to 0 and hides the loading text. PLAYER mode
 * enables seeking through SeekPositionListener and uses the player wave color.
 */
package app.audio.recorder

import android.view.View
import androidx.core.content.ContextCompat
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.util.view.PlayerRecorderView
import kotlin.jvm.internal.Lambda

class ModeUpdater(
    val recorderView: PlayerRecorderView,
    val viewModel: AudioRecorderViewModel
) : Lambda<Unit>(1), Function1<PlayerRecorderView.PlayerRecorderMode?, Unit> {
    override fun invoke(mode: PlayerRecorderView.PlayerRecorderMode?) {
        recorderView.binding.waveformView.apply {
            useConstantMax = mode == PlayerRecorderView.PlayerRecorderMode.RECORDER

            if (mode == PlayerRecorderView.PlayerRecorderMode.RECORDER) {
                recorderView.binding.seekView.setPositionPercent(0F)
            }
        }
        recorderView.binding.seekView.apply {
            // Any other mode, including null and NOT_SET, clears the listener so drags no longer
            // seek.
            onSeekListener = when (mode) {
                PlayerRecorderView.PlayerRecorderMode.PLAYER -> SeekPositionListener(viewModel)
                else -> null
            }
        }
        recorderView.binding.waveformView.apply {
            waveColor = ContextCompat.getColor(
                recorderView.context, when (mode) {
                    PlayerRecorderView.PlayerRecorderMode.PLAYER -> R.color.waveform_view_paint
                    else -> R.color.waveform_view_paint_recording
                }
            )
        }
        recorderView.binding.textViewWaveformLoading
            .apply { visibility = if (mode != PlayerRecorderView.PlayerRecorderMode.RECORDER) {
                View.VISIBLE
            } else View.GONE }
    }
}
