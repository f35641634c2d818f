/*
 * Recomputes the sheet's scale on each frame of a value animation. It calls updateScale on the
 * owning SlideSheetAnimator with the sheet, its close button view and the sheet view; the
 * animator's current value is not read.
 */
package app.ui.sheets;

import android.animation.ValueAnimator;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import mediaui.BottomSheet;

public final class SheetCloseAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final SlideSheetAnimator sheetOwner;
    public final BottomSheet sheet;
    public final View closeButtonView;
    public final View sheetView;

    public SheetCloseAnimationListener(SlideSheetAnimator slideSheetAnimator, BottomSheet bottomSheet, View view, View view2) {
        this.sheetOwner = slideSheetAnimator;
        this.sheet = bottomSheet;
        this.closeButtonView = view;
        this.sheetView = view2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        SlideSheetAnimator slideSheetAnimator = this.sheetOwner;
        BottomSheet bottomSheet = this.sheet;
        View view = this.closeButtonView;
        View view2 = this.sheetView;
        // Every stored reference is checked for null on each frame, so a null passed to the
        // constructor fails on the first update, not at construction.
        Intrinsics.checkNotNullParameter(slideSheetAnimator, "this$0");
        Intrinsics.checkNotNullParameter(bottomSheet, "$sheet");
        Intrinsics.checkNotNullParameter(view, "$closeButtonView");
        Intrinsics.checkNotNullParameter(view2, "$sheetView");
        // The last two arguments take updateScale's defaults.
        slideSheetAnimator.updateScale(bottomSheet, view, view2);
    }
}
