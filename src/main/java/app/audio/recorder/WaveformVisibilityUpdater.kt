/*
 * Reacts to each recording flag by sizing the waveform and, on a change, firing the start or
 * complete listener and animating the record image. isPaused holds the previous flag, while
 * isTrackLoaded and isFileReady make each listener fire once per transition.
 */
package app.audio.recorder

import android.view.ViewGroup
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.util.view.PlayerRecorderView
import kotlin.jvm.internal.Lambda

class WaveformVisibilityUpdater(
      val recorderView: PlayerRecorderView
    , val viewModel: AudioRecorderViewModel
) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(isRecording: Boolean) {
        recorderView.binding.waveformView.apply {
            val layoutParams = this.layoutParams as ViewGroup.LayoutParams
            // Height drops to 0 when not recording, hiding the waveform while leaving its
            // visibility unchanged.
            layoutParams.height = if (isRecording) {
                recorderView.context.resources
                    .getDimension(R.dimen.player_recorder_waveform_height)
                    .toInt()
            }
            else 0
            this@apply.layoutParams = layoutParams
        }
        if (recorderView.isPaused != isRecording) {
            if (!isRecording) {
                recorderView.isTrackLoaded = false

                val file = viewModel.sessionState.file

                // The guard stops a second completion callback for the same file until a new
                // recording clears isFileReady.
                if (!recorderView.isFileReady)  {
                    recorderView.onRecordingCompleteListener?.invoke(file)
                    recorderView.isFileReady = true
                }

            }
            else {
                // Clearing isSeeking lets PlayerStateRenderer report the minimum length again for
                // this recording.
                recorderView.isSeeking = false
                recorderView.isFileReady = false

                if (!recorderView.isTrackLoaded) {
                    recorderView.onRecordingStartedListener?.invoke()
                    recorderView.isTrackLoaded = true
                }
            }
            recorderView.binding.imageView.animate().run {
                // The image sits at 1x while recording and 2x otherwise, animated over 300 ms.
                val scale = if (isRecording) 1F else 2F
                scaleX(scale)
                scaleY(scale)
                setDuration(300L)
                start()
            }
        }
        recorderView.isPaused = isRecording
    }
}
