package app.unit.answers2

import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Lambda

/**
 * Starts dragging the given view holder with the item touch helper of the fragment.
 */
class DragStartAction(val holder: QuestionOrderFragment) : Lambda<Unit>(1), (RecyclerView.ViewHolder) -> Unit {
    override fun invoke(viewHolder: RecyclerView.ViewHolder) {
      with(holder) {
        // Called by the list when the user touches the drag handle of a row; the helper is created
        // lazily on first use.
        itemTouchHelper.value.startDrag(viewHolder)
      }
    }
  }
