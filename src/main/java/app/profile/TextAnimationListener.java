/*
 * Mirrors an animator's current value into a TextView as text on every frame.
 */
package app.profile;

import android.animation.ValueAnimator;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class TextAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final TextView textView;

    public TextAnimationListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        TextView textView = this.textView;
        Intrinsics.checkNotNullParameter(textView, "$textView");
        Intrinsics.checkNotNullParameter(valueAnimator, "animation");
        // Uses toString on the animated value, so an Integer 42 shows "42" and a Float 0.5 shows
        // "0.5"; a null animated value would throw.
        textView.setText(valueAnimator.getAnimatedValue().toString());
    }
}
