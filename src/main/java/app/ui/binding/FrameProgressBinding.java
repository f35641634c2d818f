package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import binder.ViewBinder;

/**
 * Binding that pairs a FrameLayout root with a ProgressBar. Both are stored as given, and getRoot
 * returns the frame.
 */
public final class FrameProgressBinding implements ViewBinder {
    public final FrameLayout root;
    public final ProgressBar progressBar;

    public FrameProgressBinding(FrameLayout rootView, ProgressBar progressBar2) {
        this.root = rootView;
        this.progressBar = progressBar2;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
