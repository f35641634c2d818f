/*
 * Groups the sheet layout's views in public final fields that the constructor fills. No lookup
 * happens here; the constructor stores whatever views it is given, unchecked. getRoot hands back
 * the outer ConstraintLayout typed as a plain View.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixnolor.android.core.application.util.impl.ScrollableSheetLayout;
import com.ixnolor.android.core.application.util.impl.SheetNestedScrollView;

import binder.ViewBinder;

/**
 * Holds the views of the bottom sheet layout (sheet_layout_default): the overlay, the close button
 * and the sheet with its scroll view and content column.
 */
public final class SheetBinding implements ViewBinder {
    /**
     * The outermost view; getRoot returns this same instance.
     */
    public final ConstraintLayout rootView;

    public final AppCompatImageView buttonCloseSheet;

    public final ConstraintLayout container;

    public final LinearLayout scrollContent;

    public final SheetNestedScrollView scrollViewSheet;

    public final ScrollableSheetLayout scrollableSheetLayout;

    public final View separator;

    public final View sheetBackgroundOverlay;

    public SheetBinding(ConstraintLayout rootView, AppCompatImageView buttonCloseSheet,
            ConstraintLayout container, LinearLayout scrollContent,
            SheetNestedScrollView scrollViewSheet, ScrollableSheetLayout scrollableSheetLayout,
            View separator, View sheetBackgroundOverlay) {
        this.rootView = rootView;
        this.buttonCloseSheet = buttonCloseSheet;
        this.container = container;
        this.scrollContent = scrollContent;
        this.scrollViewSheet = scrollViewSheet;
        this.scrollableSheetLayout = scrollableSheetLayout;
        this.separator = separator;
        this.sheetBackgroundOverlay = sheetBackgroundOverlay;
    }

    /**
     * Returns View rather than the narrower ConstraintLayout that other bindings use, so code
     * needing layout calls reads rootView directly or casts.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
