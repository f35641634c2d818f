/*
 * Copies each animated Float into the alpha of the b view and the c and e groups of an h_2
 * instance. Null fields are skipped, so partial layouts still animate.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

public final class ControlFadeOutAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final com.google.android.exoplayer2.ui.h_2 controller;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        com.google.android.exoplayer2.ui.h_2 controller = this.controller;
        // A null h_2 reference fails here with NullPointerException before any view is touched.
        Objects.requireNonNull(controller);
        // The cast needs a Float-valued animator; with values from 1 to 0, all three views share
        // one alpha per frame.
        float alpha = (Float) animator.getAnimatedValue();
        View primaryView = controller.b;
        if (primaryView != null) {
            primaryView.setAlpha(alpha);
        }
        ViewGroup secondaryGroup = controller.c;
        if (secondaryGroup != null) {
            secondaryGroup.setAlpha(alpha);
        }
        ViewGroup tertiaryGroup = controller.e;
        if (tertiaryGroup != null) {
            tertiaryGroup.setAlpha(alpha);
        }
    }

    public ControlFadeOutAnimatorListener(com.google.android.exoplayer2.ui.h_2 controller) {
        this.controller = controller;
    }
}
