package app.ui.binding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import binder.ViewBinder;

/**
 * Binding whose root is a FrameLayout. The constructor keeps only the root and ignores the second
 * frame and the text view.
 */
public final class FrameLayoutBinding implements ViewBinder {
    public final FrameLayout root;

    public FrameLayoutBinding(FrameLayout rootView, FrameLayout frameLayout, TextView textView) {
        this.root = rootView;
    }

    public static FrameLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // No layout resource is inflated here. An empty FrameLayout is created with the inflater's
        // context, added to the parent only when asked, and passed as both frames with a null text
        // view.
        FrameLayout root = new FrameLayout(inflater.getContext());
        if (attachToParent) {
            parent.addView(root);
        }
        return new FrameLayoutBinding(root, root, null);
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
