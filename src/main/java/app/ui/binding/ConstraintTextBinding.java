/*
 * Keeps a ConstraintLayout root and one text view in final fields assigned by the constructor.
 * getRoot returns the root so callers can show the whole layout and set the text directly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binder.ViewBinder;

public final class ConstraintTextBinding implements ViewBinder {
    public final ConstraintLayout rootView;

    public final TextView textView;

    public ConstraintTextBinding(ConstraintLayout rootView,
            ImageView imageView, TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
