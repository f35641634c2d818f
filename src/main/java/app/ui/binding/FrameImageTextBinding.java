package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import binder.ViewBinder;

/**
 * Binding that keeps a FrameLayout root together with its icon ImageView and title TextView.
 * getRoot returns the frame.
 */
public final class FrameImageTextBinding implements ViewBinder {
    public final FrameLayout root;
    public final ImageView iconImage;
    public final TextView titleText;

    public FrameImageTextBinding(FrameLayout rootView, ImageView iconImage2, TextView titleText2) {
        this.root = rootView;
        this.iconImage = iconImage2;
        this.titleText = titleText2;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
