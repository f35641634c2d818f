/*
 * Follows a dynamic animation of the sheet. Each update sets the overlay's visibility from the
 * sign of the animated value, then passes that value, with the overlay, sheet and views, to
 * updateScale.
 */
package app.ui.sheets;

import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;

import kotlin.jvm.internal.Intrinsics;
import mediaui.BottomSheet;

public final class SheetSlideCallback implements DynamicAnimation.OnAnimationUpdateListener {
    public final View overlayView;
    public final SlideSheetAnimator sheetOwner;
    public final BottomSheet sheet;
    public final View closeButtonView;
    public final View sheetView;

    public SheetSlideCallback(View view, SlideSheetAnimator slideSheetAnimator, BottomSheet bottomSheet, View view2, View view3) {
        this.overlayView = view;
        this.sheetOwner = slideSheetAnimator;
        this.sheet = bottomSheet;
        this.closeButtonView = view2;
        this.sheetView = view3;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation dynamicAnimation, float f, float f2) {
        View view = this.overlayView;
        SlideSheetAnimator slideSheetAnimator = this.sheetOwner;
        BottomSheet bottomSheet = this.sheet;
        View view2 = this.closeButtonView;
        View view3 = this.sheetView;
        Intrinsics.checkNotNullParameter(view, "$overlayView");
        Intrinsics.checkNotNullParameter(slideSheetAnimator, "this$0");
        Intrinsics.checkNotNullParameter(bottomSheet, "$sheet");
        Intrinsics.checkNotNullParameter(view2, "$closeButtonView");
        Intrinsics.checkNotNullParameter(view3, "$sheetView");
        boolean z = false;
        // Only negative values show the overlay, and 0 or above hides it. For example, -12.5 gives
        // VISIBLE (0), while 0 or 30 gives GONE (8).
        if (f < 0.0f) {
            z = true;
        }
        view.setVisibility(z ? 0 : 8);
        // Visibility is set before rescaling, and the animated value f is passed through
        // unchanged.
        slideSheetAnimator.updateScale(bottomSheet, view2, view3, view, f);
    }
}
