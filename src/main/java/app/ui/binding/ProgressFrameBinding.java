package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ixnolor.android.application.R;

import binder.ViewBinder;

/**
 * Binding for the progress_frame layout, holding its FrameLayout root and its ProgressBar.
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

    /**
     * Inflates the loader row (layout progress_frame), adding it to the parent only when asked.
     */
    public static ProgressFrameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater use the parent's layout
        // params without adding the view. The view is then added by hand only when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.progress_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root must be a FrameLayout. The progress_frame lookup is passed as the second frame,
        // which the constructor drops, and neither lookup is checked for null.
        return new ProgressFrameBinding((FrameLayout) root, root.findViewById(R.id.progress_frame),
                root.findViewById(R.id.progress_bar));
    }
}
