/*
 * Pairs a frame layout root with a single text view in final fields. getRoot returns the root so
 * the layout can be placed in a parent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import binder.ViewBinder;

public final class FrameTextBinding implements ViewBinder {
    public final FrameLayout rootView;

    public final TextView text;

    public FrameTextBinding(FrameLayout rootView, TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
