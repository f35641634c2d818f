/*
 * Interpolates the radius of two ButtonShape values and wraps the truncated result in the same
 * subtype as the end shape, whatever the start shape's subtype is.
 */
package animation;

import android.animation.TypeEvaluator;

import kotlin.NoWhenBranchMatchedException;

public final class IntValueEvaluator implements TypeEvaluator {
    public static final IntValueEvaluator INSTANCE = new IntValueEvaluator();

    @Override
    public final Object evaluate(float f, Object obj, Object obj2) {
        ButtonShape startShape = (ButtonShape) obj;
        ButtonShape endShape = (ButtonShape) obj2;
        int i = startShape.getRadius();
        // Radius 8 to 16 at fraction 0.3 gives 8 - (-8 * 0.3) = 10.4, which the int cast truncates
        // to 10.
        float f2 = i - ((i - endShape.getRadius()) * f);
        if (endShape instanceof ButtonShape.IntValueFirst) {
            return new ButtonShape.IntValueFirst((int) f2);
        }
        if (endShape instanceof ButtonShape.IntValueSecond) {
            return new ButtonShape.IntValueSecond((int) f2);
        }
        // An end shape of any other ButtonShape subtype ends in this exception.
        throw new NoWhenBranchMatchedException();
    }
}
