/*
 * Applies an option picked from a dialog as the fragment's subtitle choice, enabling subtitles
 * only for options after the first in allSubtitles.
 */
package app.player.controls

import app.model3.Criterion
import mediaui.DialogPresenter
import kotlin.jvm.internal.Lambda

class PlaybackOptionSelectionHandler(private val controller: VideoAndAudioFragment) :
  Lambda<Unit>(2), (DialogPresenter.DialogHandle, Any?) -> Unit {
  override fun invoke(handle: DialogPresenter.DialogHandle, selectedOption: Any?) {
    with(controller) {
      // Index 0, or -1 for a missing or non-Criterion option, disables subtitles.
      applySubtitleSelection(
        isEnabled = allSubtitles.indexOf(selectedOption as? Criterion) > 0,
        info = selectedOption as? Criterion,
      )
    }
  }
}
