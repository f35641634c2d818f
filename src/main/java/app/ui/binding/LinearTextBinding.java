package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import binder.ViewBinder;

/**
 * Holds a single AppCompat label inside a LinearLayout root.
 */
public final class LinearTextBinding implements ViewBinder {
    public final LinearLayout rootView;

    public final AppCompatTextView labelView;

    public LinearTextBinding(LinearLayout rootView,
            AppCompatTextView labelView) {
        this.rootView = rootView;
        this.labelView = labelView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
