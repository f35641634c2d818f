/*
 * Updates one of two targets on each animation frame. An actionType of 0 passes the Float value to
 * b() on an h_2 target. Any other value writes the value's toString() into a TextView.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;
import android.widget.TextView;

import ao.Intrinsics;

import java.util.Objects;

public final class CountToAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int actionType;
    public final Object target;

    public CountToAnimatorListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (actionType) {
            case 0:
                {
                    com.google.android.exoplayer2.ui.h_2 controller = (com.google.android.exoplayer2.ui.h_2) target;
                    Objects.requireNonNull(controller);
                    // Needs a Float-valued animator, or the cast throws ClassCastException.
                    controller.b((Float) animator.getAnimatedValue());
                    return;
                }
            default:
                {
                    TextView textView = (TextView) target;
                    Intrinsics.f(textView, "$this_countTo");
                    Intrinsics.f(animator, "animation");
                    // The text follows the raw value, so a float animator shows text such as
                    // "12.5" while an int animator shows "12".
                    textView.setText(animator.getAnimatedValue().toString());
                    return;
                }
        }
    }
}
