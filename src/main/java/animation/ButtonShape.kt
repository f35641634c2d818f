package animation

import com.google.android.material.shape.ShapeAppearanceModel

/**
 * Holds the corner radius. MorphAnimator overrides the radius of IntValueFirst with half the
 * square side.
 */
sealed class ButtonShape(val radius: Int) {
    /**
     * Every corner rounded by the radius, for the button's background.
     */
    val shapeModel: ShapeAppearanceModel
        get() = ShapeAppearanceModel.builder().setAllCornerSizes(radius.toFloat()).build()

    // The default radius rounds the corners fully
    class IntValueFirst(radius: Int = Int.MAX_VALUE) : ButtonShape(radius)
    class IntValueSecond(radius: Int) : ButtonShape(radius)
}
