/*
 * Reveals tappable action buttons behind RecyclerView rows swiped toward the start. Construction
 * attaches an ItemTouchHelper and a touch listener to the list. While a row is dragged,
 * onChildDraw builds or reuses that row's actions, paints them as colored boxes and moves the row
 * only by the scaled distance the buttons take. onSwiped makes that row's actions the tap targets
 * and queues the previously swiped row for a rebind. Single taps then run the hit button's onClick
 * with its row position.
 */
package app.audio.recorder

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.locale.LocaleUtils
import app.messages.SelectionHandler
import app.messages.UnreadItemFilter
import app.util.ActivityUtils
import com.ixnolor.android.application.R
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Queue

@SuppressLint("ClickableViewAccessibility")
abstract class SwipeActionCallback(
    context: Context,
    mRecyclerView: RecyclerView
) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.START) {
    val recyclerViewRef: WeakReference<RecyclerView>
    val gestureDetector: GestureDetector
    /**
     * Adapter position of the row last swiped, or last drawn without a position; -1 means none
     * yet.
     */
    var swipedPosition = -1
    /**
     * Begins as a 0.5 fraction of the row width; onSwiped replaces it.
     */
    var swipeThreshold = 0.5f
    /**
     * Actions per adapter position, filled lazily in onChildDraw and emptied on every swipe, so
     * the next drag rebuilds and remeasures them.
     */
    val actionsByPosition: MutableMap<Int, MutableList<SwipeAction>> = LinkedHashMap()
    /**
     * Actions of the row last swiped; these are the only ones the tap detector checks.
     */
    var actions: List<SwipeAction> = ArrayList()
    /**
     * Positions whose rows need rebinding, each held at most once.
     */
    val pendingRemovals: Queue<Int> = UniqueIntList()

    var buttonWidth = 0

    init {
        recyclerViewRef = WeakReference<RecyclerView>(mRecyclerView)
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Fires the first action whose last drawn bounds contain the tap, passing the position
            // it was drawn for; actions not yet drawn have null bounds and are skipped. The tap is
            // always reported as handled.
            override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
                for (action in actions) {
                    val bounds = action.bounds
                    if (bounds != null && bounds.contains(event.x, event.y)) {
                        action.onClick(action.position)
                        break
                    }
                }
                return true
            }
        })
        val touchListener: View.OnTouchListener = RecyclerTouchListener(this)
        // Width of 50 dp until onChildDraw measures the actions.
        buttonWidth = ActivityUtils.dpToPx(50f)
        val recyclerView: RecyclerView? = recyclerViewRef.get()
        val itemTouchhelper = ItemTouchHelper(this)
        itemTouchhelper.attachToRecyclerView(recyclerView)
        mRecyclerView.setOnTouchListener(touchListener)
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return swipeThreshold
    }

    override fun onChildDraw(
        canvas: Canvas, recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        val pos: Int = viewHolder.getAdapterPosition()
        val itemView: View = viewHolder.itemView
        // A row without an adapter position is recorded and returned from early, so neither the
        // buttons nor super.onChildDraw run for it this frame.
        if (pos < 0) {
            swipedPosition = pos
            return
        }
        var convertedDX = dX
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // A start-ward swipe has negative dX in LTR and positive dX in RTL; dir * dX < 0
            // selects exactly that case.
            val dir: Int = if (LocaleUtils.isRtl()) -1 else 1

            if ((dir * dX) < 0) {
                var buffer: MutableList<SwipeAction> = ArrayList()
                // Cached actions are reused; otherwise a list is built for this position, which
                // casts this callback to UnreadItemFilter, so any other subclass throws
                // ClassCastException here.
                if (actionsByPosition.containsKey(pos)) {
                    actionsByPosition[pos]?.let {
                        buffer = it
                    }
                } else (this as UnreadItemFilter).let { filter ->
                    filter.fragment.context?.let {
                        buffer.add(
                            SwipeAction(
                                text = filter.fragment.getString(R.string.dialog_action_delete),
                                color = ContextCompat.getColor(it, R.color.red),
                                onClick = SelectionHandler(filter.fragment)::invoke
                            )
                        )
                    }
                    // The list is cached even if the fragment had no context and it stayed empty;
                    // with no actions convertedDX is 0 and nothing is drawn.
                    actionsByPosition[pos] = buffer
                    val paint = Paint()
                    var width = 0F
                    for (action in buffer) {
                        paint.textSize = action.textSize.toFloat()
                        width += paint.measureText(action.text)
                    }
                    // Button width is the summed text widths plus 20 dp padding per side, but at
                    // least 50 dp per entry in actions; e.g. if dpToPx(20f) is 40, dpToPx(50f) is
                    // 100 and text measures 120, then 200 beats 100 for one action.
                    val textWidth = ((width + ActivityUtils.dpToPx(20f) * 2)).toInt()
                    val interWidth = (ActivityUtils.dpToPx(50f) * actions.size).toInt()
                    buttonWidth = if (textWidth < interWidth) interWidth else textWidth
                }
                // Scales the drag so a swipe across the full row reveals every button: width 1000,
                // dX -500, one action and buttonWidth 200 give -100.
                convertedDX = dX * buffer.size * buttonWidth / itemView.width
                if (!LocaleUtils.isRtl()) {
                    // right
                    var right = itemView.right.toFloat()
                    // The revealed strip is split evenly and filled from the right edge inward,
                    // the first action outermost.
                    val dButton = (-1) * convertedDX / buffer.size
                    for (action in buffer) {
                        val left = right - dButton
                        action.draw(canvas, RectF(left, itemView.top.toFloat(), right, itemView.bottom.toFloat()), pos)
                        right = left
                    }
                } else {
                    // left
                    var left = itemView.left.toFloat()
                    // dX is positive in this branch, so buttons grow from the left edge inward.
                    val dButton = convertedDX / buffer.size
                    for (action in buffer) {
                        val right = left + dButton
                        action.draw(canvas, RectF(left, itemView.top.toFloat(), right, itemView.bottom.toFloat()), pos)
                        left = right
                    }
                }
            }
        }
        // The row moves by the scaled distance rather than the raw dX, so its edge meets the drawn
        // buttons.
        super.onChildDraw(
            canvas,
            recyclerView,
            viewHolder,
            convertedDX,
            dY,
            actionState,
            isCurrentlyActive
        )
    }

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Returning 0 blocks swiping for rows the subclass rejects.
        return if (!isSwipeable(viewHolder)) 0 else super.getSwipeDirs(recyclerView, viewHolder)
    }

    /**
     * Lowers the fling speed that counts as a swipe to a tenth of the default.
     */
    override fun getSwipeEscapeVelocity(defaultValue: Float) =
        defaultValue * 0.1f

    /**
     * Raises the cap ItemTouchHelper puts on fling speed tenfold.
     */
    override fun getSwipeVelocityThreshold(defaultValue: Float) =
        defaultValue * 10.0f

    override fun onMove(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Drag is disabled, so no move is ever accepted.
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        if (!isSwipeable(viewHolder)) {
            return
        }
        val pos = viewHolder.bindingAdapterPosition
        // Swiping a different row queues the previous one for a rebind; negative positions enter
        // the queue but are skipped when it is flushed.
        if (swipedPosition != pos) {
            pendingRemovals.add(swipedPosition)
        }
        swipedPosition = pos
        val currentActions: List<SwipeAction>? = actionsByPosition[pos]
        // A missing entry gives an empty list, which makes the method return before the threshold
        // changes or the queue is flushed.
        actions = currentActions ?: mutableListOf()
        actionsByPosition.clear()
        if (actions.isEmpty()) {
            return
        }
        // Half of buttonWidth, e.g. 100.0 for 200; ItemTouchHelper reads the returned threshold as
        // a fraction of the row width.
        swipeThreshold = 0.5f * buttonWidth
        notifyPendingRemovals()
    }

    abstract fun isSwipeable(viewHolder: RecyclerView.ViewHolder): Boolean

    class SwipeAction(val text: String, val color: Int, val onClick: (Int) -> Unit) {
        var bounds: RectF? = null
        var position = 0
        val textSize: Int = ActivityUtils.dpToPx(16f)

        fun draw(canvas: Canvas, bounds: RectF, position: Int) {
            val paint = Paint()
            paint.color = color
            canvas.drawRect(bounds, paint)
            paint.color = Color.WHITE
            paint.textSize = textSize.toFloat()
            val r = Rect()
            val cHeight = bounds.height()
            val cWidth = bounds.width()
            paint.textAlign = Paint.Align.LEFT
            paint.getTextBounds(text, 0, text.length, r)
            // x centres the text horizontally, allowing for the glyph box's left inset; y sets the
            // baseline so the text box sits centred vertically.
            val x: Float = cWidth / 2f - r.width() / 2f - r.left
            val y: Float = cHeight / 2f + r.height() / 2f - r.bottom
            canvas.drawText(text, bounds.left + x, bounds.top + y, paint)
            // Saved so the gesture detector can hit-test taps and report the row position.
            this.bounds = bounds
            this.position = position
        }
    }

    /**
     * Synchronized so two callers never poll the queue at once; every entry is drained even when
     * the RecyclerView has been collected.
     */
    @Synchronized
    fun notifyPendingRemovals() {
        while (!pendingRemovals.isEmpty()) {
            val pos = pendingRemovals.poll() ?: break
            if (pos > -1) {
                recyclerViewRef.get()?.run {
                    // Asks the adapter to rebind the row at pos.
                    adapter?.notifyItemChanged(pos)
                }
            }
        }
    }

    class UniqueIntList : LinkedList<Int>() {
        /**
         * Returns false for a position already queued; the contains check scans the whole list.
         */
        override fun add(pos: Int): Boolean {
            return if (contains(pos)) false else super.add(pos)
        }
    }
}
