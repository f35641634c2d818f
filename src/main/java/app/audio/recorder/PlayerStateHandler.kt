/*
 * Sets up the view for a new mode and returns the stream the view follows in that mode. It first
 * halts the loader animation. RECORDER shows record controls and returns recording flags passed
 * through WaveformVisibilityUpdater. PLAYER shows play controls and returns playing flags passed
 * through PlayStateUpdater. Any other value shows the animated loader and returns an empty stream.
 */
package app.audio.recorder

import drawables.AnimatedDrawables
import android.view.ViewGroup
import app.rx.ObservableStream
import koin.android.AndroidInstanceResolver
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.util.view.PlayerRecorderView
import kotlin.jvm.internal.Lambda

class PlayerStateHandler(
      val recorderView: PlayerRecorderView
    , val viewModel: AudioRecorderViewModel
) : Lambda<ObservableStream<AndroidInstanceResolver, Boolean>>(1), Function1<PlayerRecorderView.PlayerRecorderMode?, ObservableStream<AndroidInstanceResolver, Boolean>> {
    override fun invoke(value: PlayerRecorderView.PlayerRecorderMode?): ObservableStream<AndroidInstanceResolver, Boolean> {
        recorderView.loaderDrawable?.let { AnimatedDrawables.stop(it) }
        // Play stays enabled for null as well; only NOT_SET disables it.
        recorderView.binding.buttonPlay.isEnabled = !(value == PlayerRecorderView.PlayerRecorderMode.NOT_SET)
        return when (value) {
            PlayerRecorderView.PlayerRecorderMode.RECORDER -> {
                recorderView.animateImageSwap(R.drawable.ic_audio_recorder_stop, 2f)
                recorderView.binding.textViewAction.setText(R.string.player_recorder_record)
                viewModel.recordingObservable
                    .doOnNext(WaveformVisibilityUpdater(recorderView, viewModel))
            }
            PlayerRecorderView.PlayerRecorderMode.PLAYER -> {
                recorderView.animateImageSwap(R.drawable.ic_player_play, 1f)
                recorderView.binding.textViewAction.setText(R.string.player_recorder_play)
                recorderView.binding.waveformView.apply {
                    // Player mode shows the waveform at its full dimension height, whereas in
                    // recorder mode WaveformVisibilityUpdater sets it to 0 while not recording.
                    val layoutParams = this.layoutParams as ViewGroup.LayoutParams
                    layoutParams.height =
                        recorderView.context.resources
                        .getDimension(R.dimen.player_recorder_waveform_height).toInt()
                    this@apply.layoutParams = layoutParams
                }
                viewModel.playingObservable
                    .doOnNext(PlayStateUpdater(recorderView))
            }
            else -> {
                // Covers NOT_SET and null: the loader drawable replaces the icon and is restarted
                // after being stopped above.
                recorderView.binding.imageView.setImageDrawable(recorderView.loaderDrawable)
                recorderView.loaderDrawable?.let { AnimatedDrawables.start(it) }
                ObservableStream.empty()
            }
        }
    }
}
