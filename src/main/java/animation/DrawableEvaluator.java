/*
 * Animator evaluator for drawables that switches rather than blends: it yields the start drawable
 * at fraction 0, the end drawable at exactly fraction 1, and null at every other fraction.
 */
package animation;

import android.animation.TypeEvaluator;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class DrawableEvaluator implements TypeEvaluator {

    public static final DrawableEvaluator INSTANCE = new DrawableEvaluator();

    @Override
    public final Object evaluate(float f, Object obj, Object obj2) {
        Drawable drawable = (Drawable) obj;
        Drawable drawable2 = (Drawable) obj2;
        if (f == 0.0f) {
            return drawable;
        }
        // At fraction 1, an end value equal to ButtonStyleApplier.emptyDrawable also yields null,
        // so that placeholder is never handed back as the animated value.
        if (f != 1.0f || Intrinsics.areEqual(drawable2, ButtonStyleApplier.emptyDrawable)) {
            return null;
        }
        return drawable2;
    }
}
