/*
 * Holds a frame layout root and the platform Switch inside it, both set by the constructor.
 * getRoot returns the root so the layout can be attached.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;

import binder.ViewBinder;

public final class SwitchBinding implements ViewBinder {
    public final FrameLayout rootView;

    public final Switch switchView;

    public SwitchBinding(FrameLayout rootView, Switch switchView) {
        this.rootView = rootView;
        this.switchView = switchView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
