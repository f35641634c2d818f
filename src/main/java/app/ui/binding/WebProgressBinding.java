/*
 * Pairs a ConstraintLayout root with a progress bar and a WebView in final fields set by the
 * constructor. getRoot returns the root, and callers reach the progress bar and the web view
 * directly through the fields.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import binder.ViewBinder;

public final class WebProgressBinding implements ViewBinder {
    public final ConstraintLayout rootView;

    public final ProgressBar progressBar;

    public final WebView webView;

    public WebProgressBinding(ConstraintLayout rootView,
            ProgressBar progressBar, WebView webView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
