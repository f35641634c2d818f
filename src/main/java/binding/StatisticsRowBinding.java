/*
 * Holds one statistics row's views in public final fields, passed in through the constructor with
 * no lookup or check. Each column's title, main value and description share a First, Second or
 * Third suffix. getRoot returns the outer ConstraintLayout typed as such.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binder.ViewBinder;

/**
 * Holds the views of one statistics row (layout_statistics_row_view): three columns of title, value
 * and change subtitle, the dividers between them and the bottom divider.
 */
public final class StatisticsRowBinding implements ViewBinder {
    public final ConstraintLayout rootView;
    public final View bottomDivider;
    /**
     * One description text per column, matching the main and title views with the same suffix.
     */
    public final TextView descriptionTextViewFirst;
    public final TextView descriptionTextViewSecond;
    public final TextView descriptionTextViewThird;
    public final View dividerVerticalFirst;
    public final View dividerVerticalSecond;
    public final TextView mainTextViewFirst;
    public final TextView mainTextViewSecond;
    public final TextView mainTextViewThird;
    public final TextView titleTextViewFirst;
    public final TextView titleTextViewSecond;
    public final TextView titleTextViewThird;

    /**
     * The arguments come in alphabetical field order, not column order, so the compiler cannot
     * catch two TextViews of the same type passed in swapped places.
     */
    public StatisticsRowBinding(ConstraintLayout rootView, View bottomDivider,
            TextView descriptionTextViewFirst, TextView descriptionTextViewSecond,
            TextView descriptionTextViewThird, View dividerVerticalFirst, View dividerVerticalSecond,
            TextView mainTextViewFirst, TextView mainTextViewSecond, TextView mainTextViewThird,
            TextView titleTextViewFirst, TextView titleTextViewSecond, TextView titleTextViewThird) {
        this.rootView = rootView;
        this.bottomDivider = bottomDivider;
        this.descriptionTextViewFirst = descriptionTextViewFirst;
        this.descriptionTextViewSecond = descriptionTextViewSecond;
        this.descriptionTextViewThird = descriptionTextViewThird;
        this.dividerVerticalFirst = dividerVerticalFirst;
        this.dividerVerticalSecond = dividerVerticalSecond;
        this.mainTextViewFirst = mainTextViewFirst;
        this.mainTextViewSecond = mainTextViewSecond;
        this.mainTextViewThird = mainTextViewThird;
        this.titleTextViewFirst = titleTextViewFirst;
        this.titleTextViewSecond = titleTextViewSecond;
        this.titleTextViewThird = titleTextViewThird;
    }

    /**
     * Narrows ViewBinder's View to ConstraintLayout, so callers get the layout type without a
     * cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
