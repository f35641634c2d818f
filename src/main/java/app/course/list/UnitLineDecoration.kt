package app.course.list

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixnolor.android.application.R

/**
 * Joins the type icons of consecutive units with a vertical line; a section divider breaks it.
 */
class UnitLineDecoration(
    private val adapter: RecyclerView.Adapter<*>,
    root: View
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        color = ContextCompat.getColor(root.context, R.color.unit_line)
        strokeWidth = root.resources.getDimension(R.dimen.unit_line_width)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (index in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(index)
            val next = parent.getChildAt(index + 1)
            val icon = child.findViewById<View>(R.id.image_unit_type) ?: continue
            val nextIcon = next.findViewById<View>(R.id.image_unit_type) ?: continue
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= adapter.itemCount) continue
            val x = child.left + icon.left + icon.width / 2f
            canvas.drawLine(x, child.top + icon.bottom.toFloat(), x, next.top + nextIcon.top.toFloat(), paint)
        }
    }
}
