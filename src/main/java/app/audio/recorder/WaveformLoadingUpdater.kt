/*
 * Applies a waveform loading state to the loading label and the waveform view. The label is hidden
 * only for a ready state with no amplitudes, and its text depends on the state kind. The waveform
 * gets the ready amplitudes and is cleared for every other state.
 */
package app.audio.recorder

import android.view.View
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.util.view.PlayerRecorderView
import mediaui.MediaSource
import kotlin.jvm.internal.Lambda

class WaveformLoadingUpdater(
      val recorderView: PlayerRecorderView
) : Lambda<Unit>(1), Function1<AudioRecorderViewModel.WaveformState, Unit> {
    override fun invoke(state: AudioRecorderViewModel.WaveformState) {
        // A ready state with amplitudes keeps the label visible, with empty text unless those
        // amplitudes equal MediaSource.failedIds.
        recorderView.binding.textViewWaveformLoading
            .setVisibility(if (state !is AudioRecorderViewModel.WaveformState.ReadyWaveformState ||
                !(state).amplitudes.isEmpty()
            ) {
                View.VISIBLE
            } else View.GONE)
        recorderView.binding.textViewWaveformLoading
            .setText(
                when (state) {
                    is AudioRecorderViewModel.WaveformState.FailedWaveformState
                        -> recorderView.context.getString(R.string.player_recorder_loading_waveform)
                    is AudioRecorderViewModel.WaveformState.EmptyWaveformState
                        -> recorderView.context.getString(R.string.player_recorder_could_not_load_waveform)
                    is AudioRecorderViewModel.WaveformState.ReadyWaveformState ->
                        // the placeholder amplitudes still count as loading
                        if ((state).amplitudes == MediaSource.failedIds)
                            recorderView.context.getString(R.string.player_recorder_loading_waveform)
                        else ""
                }
            )
        recorderView.binding.waveformView.apply {
            // Clearing on non-ready states stops an earlier waveform from staying on screen while
            // another loads or fails.
            amplitudes = when (state) {
                is AudioRecorderViewModel.WaveformState.ReadyWaveformState -> state.amplitudes
                else -> emptyList()
            }
        }
    }
}
