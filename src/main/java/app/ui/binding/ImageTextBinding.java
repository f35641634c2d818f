/*
 * Pairs a ConstraintLayout root with an image view and a text view, all assigned once in the
 * constructor. getRoot returns the root so callers can attach or show the row.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binder.ViewBinder;

public final class ImageTextBinding implements ViewBinder {
    public final ConstraintLayout rootView;

    public final ImageView imageView;

    public final TextView textView;

    public ImageTextBinding(ConstraintLayout rootView, ImageView imageView,
            TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
