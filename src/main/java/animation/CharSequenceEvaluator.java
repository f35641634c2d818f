/*
 * Animator evaluator for text that does not blend: it yields the start text at fraction 0, the end
 * text at exactly fraction 1, and an empty string at every fraction in between.
 */
package animation;

import android.animation.TypeEvaluator;

public final class CharSequenceEvaluator implements TypeEvaluator {

    public static final CharSequenceEvaluator INSTANCE = new CharSequenceEvaluator();

    @Override
    public final Object evaluate(float f, Object obj, Object obj2) {
        CharSequence charSequence = (CharSequence) obj;
        CharSequence charSequence2 = (CharSequence) obj2;
        if (f == 0.0f) {
            return charSequence;
        }
        return (f == 1.0f) ? charSequence2 : "";
    }
}
