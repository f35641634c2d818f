/*
 * Interpolates the width and height of two Size values independently with the same linear formula,
 * truncating each result to int.
 */
package animation;

import android.animation.TypeEvaluator;
import android.util.Size;

public final class SizeEvaluator implements TypeEvaluator {

    public static final SizeEvaluator INSTANCE = new SizeEvaluator();

    @Override
    public final Object evaluate(float f, Object obj, Object obj2) {
        Size size = (Size) obj;
        Size size2 = (Size) obj2;
        // From 100x50 to 200x80 at fraction 0.5 the width is 100 - (-100 * 0.5) = 150 and the
        // height is 50 - (-30 * 0.5) = 65.
        float width = (size.getWidth() - ((size.getWidth() - size2.getWidth()) * f));
        float height = size.getHeight() - ((size.getHeight() - size2.getHeight()) * f);
        return new Size((int) width, (int) height);
    }
}
