/*
 * Positions an options view next to the playback speed controller, using margin pixels as the gap
 * from the controller's side.
 */
package app.player.controls

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnolor.android.application.R

class PlaybackSpeedLayoutUpdater(private val controller: VideoAndAudioFragment) : (View?, Int) -> Unit {

  override fun invoke(view: View?, margin: Int) {
    try {
      val layoutParams = view?.layoutParams as? ConstraintLayout.LayoutParams
      if (layoutParams != null) {
        val speedController: View? = controller.binding.playbackSpeedController.root
        // A missing parent gives 0, so any positive required height picks the side layout.
        val containerHeight = (speedController?.parent as? View)?.height ?: 0
        val controllerBottomMargin =
          (speedController?.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin ?: 0
        // Options go above the controller when the container is tall enough, else beside it
        val fitsAbove = controller.resources
          .getDimensionPixelSize(R.dimen.playback_speed_controller_total_height) + controllerBottomMargin <= containerHeight
        layoutParams.rightMargin = if (fitsAbove) 0 else margin
        layoutParams.bottomMargin = if (fitsAbove) margin else 0
        // Biases of 0.5 and 1.0 center the view on one axis and push it to the bottom or right
        // edge on the other.
        layoutParams.horizontalBias = if (fitsAbove) 0.5f else 1.0f
        layoutParams.verticalBias = if (fitsAbove) 1.0f else 0.5f
        // Setting layoutParams again requests a new layout, so the changed margins and biases take
        // effect.
        view?.layoutParams = layoutParams
      }
    } catch (e: Throwable) {
      // Layout failures are ignored
    }
  }
}
