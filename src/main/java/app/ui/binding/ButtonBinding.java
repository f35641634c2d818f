package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import binder.ViewBinder;

/**
 * Holds a close button and a web view container inside a frame root.
 */
public final class ButtonBinding implements ViewBinder {
    public final FrameLayout rootView;

    public final Button buttonClose;

    public final FrameLayout webviewContainer;

    public ButtonBinding(FrameLayout rootView, Button buttonClose,
            FrameLayout webviewContainer) {
        this.rootView = rootView;
        this.buttonClose = buttonClose;
        this.webviewContainer = webviewContainer;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
