package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import binder.ViewBinder;

/**
 * Keeps only the root and the progress bar; the second FrameLayout argument is accepted but not
 * stored.
 */
public final class ProgressFrameBinding implements ViewBinder {
    public final FrameLayout root;
    public final ProgressBar progressBar;

    public ProgressFrameBinding(FrameLayout rootView, FrameLayout frameLayout, ProgressBar progressBar2) {
        this.root = rootView;
        this.progressBar = progressBar2;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
