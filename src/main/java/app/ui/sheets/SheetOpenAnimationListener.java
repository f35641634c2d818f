/*
 * On each frame of a value animation, calls the SlideSheetAnimator's updateScale with the sheet,
 * the close button view and the sheet view; the frame's animated value itself is not used.
 */
package app.ui.sheets;

import android.animation.ValueAnimator;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import mediaui.BottomSheet;

public final class SheetOpenAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * The animator whose updateScale runs on every frame; the sheet and both views are passed
     * through to it unchanged.
     */
    public final SlideSheetAnimator sheetOwner;
    public final BottomSheet sheet;
    public final View closeButtonView;
    public final View sheetView;

    public SheetOpenAnimationListener(SlideSheetAnimator slideSheetAnimator, BottomSheet bottomSheet, View view, View view2) {
        this.sheetOwner     = slideSheetAnimator;
        this.sheet          = bottomSheet;
        this.closeButtonView = view;
        this.sheetView = view2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        SlideSheetAnimator slideSheetAnimator = this.sheetOwner;
        BottomSheet bottomSheet = this.sheet;
        View view = this.closeButtonView;
        View view2 = this.sheetView;
        // The null checks run on every update, so a null given to the constructor surfaces only
        // once the animation starts.
        Intrinsics.checkNotNullParameter(slideSheetAnimator, "this$0");
        Intrinsics.checkNotNullParameter(bottomSheet, "$sheet");
        Intrinsics.checkNotNullParameter(view, "$closeButtonView");
        Intrinsics.checkNotNullParameter(view2, "$sheetView");
        // The last two arguments take updateScale's defaults.
        slideSheetAnimator.updateScale(bottomSheet, view, view2);
    }
}
