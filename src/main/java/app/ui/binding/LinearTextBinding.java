/*
 * Holds a linear layout root and one AppCompat text view, textViewMultisessionName, both set in
 * the constructor. getRoot returns the root so the layout can be placed in a parent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import binder.ViewBinder;

public final class LinearTextBinding implements ViewBinder {
    public final LinearLayout rootView;

    public final AppCompatTextView textViewMultisessionName;

    public LinearTextBinding(LinearLayout rootView,
            AppCompatTextView textViewMultisessionName) {
        this.rootView = rootView;
        this.textViewMultisessionName = textViewMultisessionName;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
