/*
 * Sets the visibility of the playback speed and subtitle controllers from a given visibility
 * value: in full screen they are shown only when that value is View.VISIBLE and the feature is
 * available, otherwise availability alone decides.
 */
package app.player.controls

import android.view.View
import androidx.core.view.isVisible
import kotlin.jvm.internal.Lambda
import pp.setFavorableVisibility

class PlaybackControlsVisibilityUpdater(private val controller: VideoAndAudioFragment) : Lambda<Unit>(1), (Int?) -> Unit {
  override fun invoke(visibility: Int?) {
    when {
      // A null visibility maps to -1, which never equals View.VISIBLE, so both controllers are
      // hidden.
      controller.isFullScreen -> {
        controller.binding.playbackSpeedController.root
          .setFavorableVisibility(controller.hasSpeedControls && (visibility ?: -1) == View.VISIBLE, true)
        controller.binding.subtitleController.root
          .setFavorableVisibility(controller.hasSubtitles && (visibility ?: -1) == View.VISIBLE, true)
      }
      else -> {
        controller.binding.playbackSpeedController.root.isVisible = controller.hasSpeedControls
        controller.binding.subtitleController.root.isVisible = controller.hasSubtitles
      }
    }
  }
}
