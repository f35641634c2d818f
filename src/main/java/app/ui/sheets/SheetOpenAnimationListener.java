package app.ui.sheets;

import android.animation.ValueAnimator;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import mediaui.BottomSheet;

/**
 * On each frame of the opening animation, the sheet and close button layout is reapplied. The
 * animator's value is not read here; update works from the views themselves.
 */
public final class SheetOpenAnimationListener implements ValueAnimator.AnimatorUpdateListener {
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
        Intrinsics.checkNotNullParameter(slideSheetAnimator, "this$0");
        Intrinsics.checkNotNullParameter(bottomSheet, "$sheet");
        Intrinsics.checkNotNullParameter(view, "$closeButtonView");
        Intrinsics.checkNotNullParameter(view2, "$sheetView");
        // Mask 24 is 8 + 16, which sets bits 3 and 4. The two trailing nulls are therefore
        // replaced by update's defaults, and the first three arguments pass as given.
        SlideSheetAnimator.update$default(slideSheetAnimator, bottomSheet, view, view2, null, null, 24);
    }
}
