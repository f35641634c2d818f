/*
 * Holds a frame layout root and one label text view, both set once by the constructor. getRoot
 * returns the root so the layout can be shown.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import binder.ViewBinder;

public final class FrameLabelBinding implements ViewBinder {
    public final FrameLayout rootView;

    public final TextView labelView;

    public FrameLabelBinding(FrameLayout rootView, TextView labelView) {
        this.rootView = rootView;
        this.labelView = labelView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
