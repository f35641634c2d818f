package animation

import android.util.Size
import android.view.View
import com.ixnolor.android.core.application.util.view.morphable.MorphableButton
import kotlin.math.min

class ShapeLayoutListener(
    val button: MorphableButton
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removed first so this runs only once, even though requestLayout below triggers another
        // layout pass.
        view.removeOnLayoutChangeListener(this)

        // If the shape is a circle, set its radius to half of the view's smallest
        // dimension and make the view a square to represent it properly.
        if (button.shape is ButtonShape.IntValueFirst) {
            val smallest = min(view.width, view.height)
            // Example: a 120x80 view becomes an 80x80 square with radius 40; odd sizes round down,
            // 81 gives 40.
            button.shape = ButtonShape.IntValueFirst(radius = (smallest / 2))
            button.layoutParams.height = smallest
            button.layoutParams.width = smallest
            button.requestLayout()
        }

        // Only the first measured size is kept; later calls never overwrite an existing value.
        button.unanimatedSize = button.unanimatedSize ?: Size(view.width, view.height)
    }
}
