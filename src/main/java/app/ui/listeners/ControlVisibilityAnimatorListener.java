/*
 * Forwards each animated Float value to b() on the h_2 instance it was built with.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;

import java.util.Objects;

public final class ControlVisibilityAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final com.google.android.exoplayer2.ui.h_2 view;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        com.google.android.exoplayer2.ui.h_2 controller = this.view;
        // Fails on a null reference, and the cast below needs a Float-valued animator.
        Objects.requireNonNull(controller);
        controller.b((Float) animator.getAnimatedValue());
    }

    public ControlVisibilityAnimatorListener(com.google.android.exoplayer2.ui.h_2 view) {
        this.view = view;
    }
}
