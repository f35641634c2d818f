/*
 * Holds a ConstraintLayout root with a primary and a secondary text view as final fields. The
 * constructor stores the root and the two text views from its arguments, and getRoot returns the
 * root so the layout can be attached while both texts are set through the fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binder.ViewBinder;

public final class DualTextBinding implements ViewBinder {
    public final ConstraintLayout rootView;

    public final TextView primaryText;

    public final TextView secondaryText;

    public DualTextBinding(ConstraintLayout rootView, View extraSpaceAbove,
            TextView primaryText, TextView secondaryText,
            ImageView downArrow) {
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
