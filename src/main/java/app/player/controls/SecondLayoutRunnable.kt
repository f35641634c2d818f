/*
 * Runnable that restores the playback speed state of the given fragment each time it runs.
 */
package app.player.controls

import android.view.View
import app.player.controls.VideoAndAudioFragment.Companion.restoreSpeedState

class SecondLayoutRunnable(
  view: View,
  private val controller: VideoAndAudioFragment,
) : Runnable {
  override fun run() {
    controller.restoreSpeedState()
  }
}
