package animation

/**
 * Holds the corner radius. MorphAnimator overrides the radius of IntValueFirst with half the
 * square side.
 */
sealed class ButtonShape(val radius: Int) {
    // The default radius rounds the corners fully
    class IntValueFirst(radius: Int = Int.MAX_VALUE) : ButtonShape(radius)
    class IntValueSecond(radius: Int) : ButtonShape(radius)
}
