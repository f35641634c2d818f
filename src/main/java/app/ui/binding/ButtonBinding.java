package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import binder.ViewBinder;

/**
 * Holds a button and a footer frame inside a frame root.
 */
public final class ButtonBinding implements ViewBinder {
    public final FrameLayout rootView;

    public final Button button;

    public final FrameLayout footerContainer;

    public ButtonBinding(FrameLayout rootView, Button button,
            FrameLayout footerContainer) {
        this.rootView = rootView;
        this.button = button;
        this.footerContainer = footerContainer;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
