/*
 * Forwards the player's playing flag to the view model's isPlayingRelay, which starts and stops
 * the player-mode position ticks.
 */
package app.audio.recorder

import com.google.android.exoplayer2.Player

/** Tells the view model when the widget's player starts or stops playing. */
class PlayerEventListener(private val player: Player, private val viewModel: AudioRecorderViewModel) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        viewModel.isPlayingRelay.onNext(isPlaying)
    }
}
