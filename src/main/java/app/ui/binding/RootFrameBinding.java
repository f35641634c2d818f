/*
 * Wraps a frame layout with no bound children; the constructor stores it and getRoot returns it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import binder.ViewBinder;

public final class RootFrameBinding implements ViewBinder {
    public final FrameLayout rootView;

    public RootFrameBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
