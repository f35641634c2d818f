/*
 * Groups a frame layout root, an inner content frame and a nested MultiSectionBinding. One object
 * then reaches both the outer views and, through listBinding, the nested binding's own fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import binder.ViewBinder;

public final class FrameContainerBinding implements ViewBinder {
    public final FrameLayout rootView;

    public final FrameLayout contentFrame;

    public final MultiSectionBinding listBinding;

    public FrameContainerBinding(FrameLayout rootView, FrameLayout contentFrame,
            MultiSectionBinding listBinding) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.listBinding = listBinding;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
