/*
 * Draws a floating header over a RecyclerView, titled with the uppercased first character of the
 * top item's user name. Its width and horizontal bounds come from the last separator row seen at
 * the top and persist across frames. A separator second row close below shifts the header up,
 * pushing it off.
 */
package ui.stickyheader

import android.graphics.Canvas
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SectionHeaderBinding
import infinite.InfiniteAdapter
import infinite.Item
import infinite.ViewType
import users.DomainUser as NamedEntity

@Suppress("NAME_SHADOWING")
class StickyHeaderDecoration(
    val adapter: InfiniteAdapter<*>,
    view: View
) : RecyclerView.ItemDecoration() {

    /**
     * Inflated once without a parent, so it is measured, laid out and drawn by hand.
     */
    val headerBinding by lazy {
        SectionHeaderBinding.inflate(LayoutInflater.from(view.context), null, false)
    }

    /**
     * Zero until a separator reaches the top, so the header measures zero wide.
     */
    var headerWidth = 0
    var headerLeft = 0
    var headerRight = 0

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val topChild: View? = parent.getChildAt(0)
        var secondChild: View? = parent.getChildAt(1)

        val topChildPosition: Int = topChild?.let(parent::getChildAdapterPosition) ?: RecyclerView.NO_POSITION
        val item: Item<*>? = adapter.items.getOrNull(topChildPosition)

        // A header row at the top defines the sticky header's width and horizontal bounds
        if (item?.type == ViewType.ITEM_SEPARATOR) {
            headerWidth = topChild!!.width
            headerLeft = topChild.left
            headerRight = topChild.right
        }

        val section = item?.model as? NamedEntity
        // A missing model, non-NamedEntity model or null name gives an empty title; an empty name
        // gives one too.
        val sectionHeader = section?.nameFormatted?.take(1)?.uppercase() ?: ""
        headerBinding.titleTextView.text = sectionHeader.toString()
        headerBinding.divider.visibility = View.GONE

        // Layout the sticky header view
        val paddingLeft = parent.paddingLeft
        val paddingRight = parent.paddingRight
        // With no children, layout is skipped but the header still draws at its last bounds.
        if (topChild != null) {
            headerView.measure(
                View.MeasureSpec.makeMeasureSpec(headerWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            headerView.layout(headerLeft, 0, headerRight, headerView.measuredHeight)
            headerView.setPadding(paddingLeft, headerView.paddingTop, paddingRight, headerView.paddingBottom)
        }

        val topChildPosition2: Int = secondChild?.let(parent::getChildAdapterPosition) ?: RecyclerView.NO_POSITION
        val item2: Item<*>? = adapter.items.getOrNull(topChildPosition2)
        // Only a separator as second child can push the header; otherwise it stays pinned.
        if (item2?.type != ViewType.ITEM_SEPARATOR) {
            secondChild = null
        }

        // Draw the header
        canvas.save()
        val translateY = if (secondChild == null) {
            0f
        } else {
            // 8dp in pixels, e.g. 16 px at density 2.0.
            val margins = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8f, headerBinding.root.context.resources.displayMetrics).toInt()
            val heightOffset = headerView.bottom + margins
            // Push only when the child's header view isn't GONE (a missing one counts) and its top
            // reaches header bottom plus margin. Example: bottom 48, margin 16, top 40 gives -24.
            if (secondChild.findViewById<View>(headerView.id)?.visibility != View.GONE
                && secondChild.top <= heightOffset) {
                secondChild.top - heightOffset.toFloat()
            } else Math.max(topChild?.top ?: 0, 0).toFloat()
        }

        canvas.translate(0f, translateY)
        headerView.draw(canvas)
        canvas.restore()
    }

    val headerView: View get() = headerBinding.root
}
