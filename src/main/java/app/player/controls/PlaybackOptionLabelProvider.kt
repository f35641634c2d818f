/*
 * Labels an option by its key, falling back to its description, then to "-"; the index is ignored.
 */
package app.player.controls

import app.model3.Criterion
import kotlin.jvm.internal.Lambda

object PlaybackOptionLabelProvider : Lambda<String>(2), (Criterion, Int) -> String {
  override fun invoke(option: Criterion, index: Int) = option.getKey() ?: option.description ?: "-"
}
