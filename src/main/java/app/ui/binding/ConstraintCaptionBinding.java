/*
 * Holds an already built ConstraintLayout root and its caption text view as final fields, both set
 * once in the constructor. getRoot returns that root so the bound layout can be attached or shown
 * as a whole.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import binder.ViewBinder;

public final class ConstraintCaptionBinding implements ViewBinder {
    public final ConstraintLayout rootView;

    public final AppCompatTextView captionView;

    public ConstraintCaptionBinding(ConstraintLayout rootView,
            AppCompatImageView iconView, AppCompatTextView captionView) {
        this.rootView = rootView;
        this.captionView = captionView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
