/*
 * Computes a DiffUtil diff with move detection on Dispatchers.Default. Then, back on the caller's
 * context, it swaps the adapter's items for the new sessions before dispatching the changes.
 */
package app.ilt

import androidx.recyclerview.widget.DiffUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateSessionsCoroutine(
  private val adapter: SessionListAdapter,
  private val sessions: List<IltSessionItem>,
  private val diffCallback: DiffUtil.Callback,
) {

  suspend fun update() {
    val result = withContext(Dispatchers.Default) { DiffUtil.calculateDiff(diffCallback, true) }
    adapter.items.clear()
    adapter.items.addAll(sessions)
    result.dispatchUpdatesTo(adapter)
  }
}
