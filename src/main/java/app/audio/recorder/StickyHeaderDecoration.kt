package app.audio.recorder

import android.graphics.Canvas
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import binder.ViewBinder
import java.util.TreeMap
import kotlin.math.max

/**
 * Draws one header over the top of a RecyclerView, bound to the item of the top child or the last
 * one seen, and pushed up as the next item's child arrives.
 */
abstract class StickyHeaderDecoration<Binding : ViewBinder, Item>(
    private val adapter: IndexedProvider<Item>,
    private val headerBindingFactory: () -> Binding
) : RecyclerView.ItemDecoration() {
    private val headerBinding by lazy(headerBindingFactory)
    val headerView get() = headerBinding.root
    protected open var currentItem: Item? = null
    protected open var headerLeft: Int = 0
    protected open var headerRight: Int = 0
    protected open var headerWidth: Int = 0
    /**
     * The last position at which the adapter returned a header item.
     * Used to look up the header to show when the top child has none.
     */
    private var headerPosition: Int? = null
    /**
     * Holds every header item seen so far, keyed by adapter position, so the header for a child
     * without an item can be found again after scrolling.
     */
    private val itemsByPosition = TreeMap<Int, Item>()

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val topChild = parent.getChildAt(0) ?: return

        val secondTopChild = parent.getChildAt(1)

        val topChildPosition = parent.getChildAdapterPosition(topChild)
        var topChildItem = adapter.getItem(topChildPosition)
        if (null != topChildItem) {
            currentItem = topChildItem
            headerWidth = topChild.width
            headerLeft = topChild.left
            headerRight = topChild.right
        }
        if (null != topChildItem) {
            headerPosition = topChildPosition
            itemsByPosition[topChildPosition] = topChildItem
        } else {
            val prevHeaderPosition = headerPosition
            if (null != prevHeaderPosition) {
                // When the remembered header lies above the top child, its item still applies;
                // otherwise the list scrolled back above it, so take the nearest stored item
                // before it.
                topChildItem = if (prevHeaderPosition < topChildPosition) {
                    itemsByPosition[prevHeaderPosition]
                } else {
                    itemsByPosition.lowerEntry(prevHeaderPosition)?.value
                }
            }
        }
        // item may still be null here when no header has been seen yet, and headerPosition falls
        // back to 0.
        bindHeader(headerBinding, topChildItem, topChildPosition, headerPosition ?: 0)

        // Measure the height of the header view, by fixing its width to our current one.
        headerView.measure(
            View.MeasureSpec.makeMeasureSpec(headerWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        headerView.layout(headerLeft, 0, headerRight, headerView.measuredHeight)
        headerView.setPadding(
            headerView.paddingLeft,
            headerView.paddingTop,
            headerView.paddingRight,
            headerView.paddingBottom
        )

        // At what position we draw the top header view
        var drawAt = 0f

        val nextTopHeaderPosition = secondTopChild?.let(parent::getChildAdapterPosition) ?: RecyclerView.NO_POSITION
        var nextTopHeaderItem: Item? = adapter.getItem(nextTopHeaderPosition)
        // The same item on the second child means no new header is coming, so the current one is
        // not pushed.
        if (nextTopHeaderItem == topChildItem) {
            nextTopHeaderItem = null
        }

        // save and restore keep the translation from leaking into later drawing on the shared
        // canvas.
        canvas.save()
        if (null != nextTopHeaderItem) {
            // Keep a small gap between the header and the next child before pushing it up.
            val cutoff = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, parent.resources.displayMetrics).toInt() + headerView.bottom)
            val nextHeaderView = secondTopChild.findViewById<View>(headerView.id)
            // A child with no view of the header's id counts as having a header; only one whose
            // matching view is GONE does not.
            val hasHeader = nextHeaderView == null || nextHeaderView.visibility != View.GONE
            drawAt = if (hasHeader && secondTopChild.top <= cutoff) {
                // Make the current top header view to scroll the next one up.
                (secondTopChild.top - cutoff).toFloat()
            } else {
                // Otherwise draw at the top child's top, but never above the list.
                max(topChild.top, 0).toFloat()
            }
        }
        // drawAt stays 0 unless a different item follows, so the header is pinned at the list top.
        canvas.translate(0f, drawAt)
        headerView.draw(canvas)
        canvas.restore()
    }

    /**
     * Bind a header view to the given [Item].
     *
     * @param binding the binding to bind data to.
     * @param item the item to show data for, or null if none found for the given position,
     *  this can be useful for showing empty or default headers.
     *
     * @param position the position of the top child being drawn.
     * @param headerPosition the last known header position, this can be a previous position if
     * the given one has no header item, 0 if one couldn't be found yet.
     */
    abstract fun bindHeader(
        binding: Binding,
        item: Item?,
        position: Int,
        headerPosition: Int,
    )

}
