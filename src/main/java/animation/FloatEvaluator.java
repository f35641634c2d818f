/*
 * Linearly interpolates two Float values as start - (start - end) * fraction. For example, start
 * 10 and end 20 at fraction 0.25 give 10 - (-10 * 0.25) = 12.5.
 */
package animation;

import android.animation.TypeEvaluator;

import kotlin.jvm.internal.Intrinsics;

public final class FloatEvaluator implements TypeEvaluator {

    public static final FloatEvaluator INSTANCE = new FloatEvaluator();

    @Override
    public final Object evaluate(float f, Object obj, Object obj2) {
        Float f2 = (Float) obj;
        Float f3 = (Float) obj2;
        float floatValue = f2.floatValue();
        float floatValue2 = f2.floatValue();
        Intrinsics.checkNotNullExpressionValue(f3, "endValue");
        // Fractions outside 0..1 extrapolate past the end points: from 10 to 20 at fraction 1.5
        // the result is 25.
        return Float.valueOf(floatValue - ((floatValue2 - f3.floatValue()) * f));
    }
}
