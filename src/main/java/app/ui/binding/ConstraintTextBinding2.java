package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binder.ViewBinder;

/**
 * Binding for a ConstraintLayout row. The constructor accepts a download button and a progress
 * text, but it keeps only the root and the title text, so those two views cannot be reached
 * through it.
 */
public final class ConstraintTextBinding2 implements ViewBinder {
    public final ConstraintLayout root;
    public final TextView titleText;

    public ConstraintTextBinding2(ConstraintLayout rootView, ImageView downloadButton, TextView titleText2, TextView progressText) {
        this.root = rootView;
        this.titleText = titleText2;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
