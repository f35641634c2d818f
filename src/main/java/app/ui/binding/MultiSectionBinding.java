package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binder.ViewBinder;

/**
 * Binding for a ConstraintLayout made of a top layout, three upper frames, two lower frames and
 * two dividers.
 */
public final class MultiSectionBinding implements ViewBinder {
    public final ConstraintLayout root;
    public final View divider;
    public final View dividerOne;
    public final FrameLayout frameOne;
    public final FrameLayout frameThree;
    public final FrameLayout frameTwo;
    public final FrameLayout lowerFrameOne;
    public final FrameLayout lowerFrameTwo;
    public final ConstraintLayout topLayout;

    /**
     * Of the sixteen views passed in, the text views, bottomSeparator2 and separatorTwo are
     * dropped. frameFour and frameFive become lowerFrameOne and lowerFrameTwo. Since
     * frameThreeText comes between frameTwo2 and topLayout2 and many parameters share a type,
     * callers must follow this exact order.
     */
    public MultiSectionBinding(ConstraintLayout rootView, View bottomSeparator2, View divider2, FrameLayout frameOne2, TextView frameOneText, FrameLayout frameTwo2, TextView frameThreeText, ConstraintLayout topLayout2, FrameLayout frameThree2, View dividerOne, TextView dividerOneText, FrameLayout frameFour, TextView frameFourText, FrameLayout frameFive, TextView frameFiveText, View separatorTwo) {
        this.root = rootView;
        this.divider = divider2;
        this.frameOne = frameOne2;
        this.frameTwo = frameTwo2;
        this.topLayout = topLayout2;
        this.frameThree = frameThree2;
        this.dividerOne = dividerOne;
        this.lowerFrameOne = frameFour;
        this.lowerFrameTwo = frameFive;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
