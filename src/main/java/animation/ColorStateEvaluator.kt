/*
 * Interpolates between two color state lists for an animator. It blends the colors each list gives
 * for the button's current drawable state, and uses the list's default color when that state has
 * no match.
 */
package animation

import android.animation.TypeEvaluator
import android.content.res.ColorStateList

class ColorStateEvaluator(
    val owner: MorphAnimator
) : TypeEvaluator<ColorStateList> {
    override fun evaluate(
        fraction: Float,
        startValue: ColorStateList,
        endValue: ColorStateList
    ): ColorStateList {
        val start = startValue.getColorForState(owner.button.drawableState, startValue.defaultColor)
        val end = endValue.getColorForState(owner.button.drawableState, endValue.defaultColor)
        // At exactly 0 or 1 the original lists come back with all their states kept; in between,
        // the result is a single-color list.
        return when (fraction) {
            0f -> {
                startValue
            }
            1f -> {
                endValue
            }
            else -> {
                val evaluator = owner.argbEvaluator.evaluate(
                    fraction,
                    start,
                    end
                ) as Int
                ColorStateList.valueOf(evaluator)
            }
        }
    }

}
