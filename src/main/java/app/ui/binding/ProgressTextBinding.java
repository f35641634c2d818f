/*
 * Pairs a ConstraintLayout root with a progress bar and a text view, kept in final fields by the
 * constructor. getRoot returns the root, and callers update both children directly through the
 * fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binder.ViewBinder;

public final class ProgressTextBinding implements ViewBinder {
    public final ConstraintLayout rootView;

    public final ProgressBar progressBar;

    public final TextView textView;

    public ProgressTextBinding(ConstraintLayout rootView,
            ProgressBar progressBar, TextView textView,
            View extraSpaceAbove) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.textView = textView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
