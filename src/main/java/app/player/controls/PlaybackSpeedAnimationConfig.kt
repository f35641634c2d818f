package app.player.controls

import android.view.View

/**
 * Pairs the duration of the option animations with the callback run on each animated value.
 */
class PlaybackSpeedAnimationConfig(
  var duration: Int,
  var onUpdate: (View, Int) -> Unit /* Executes when animation value changes */
)
