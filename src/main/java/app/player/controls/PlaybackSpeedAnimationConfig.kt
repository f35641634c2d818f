package app.player.controls

import android.view.View

/**
 * Pairs a mode with the callback run on each animated value.
 */
class PlaybackSpeedAnimationConfig(
  var mode: Int,
  var onUpdate: (View, Int) -> Unit /* Executes when animation value changes */
)
