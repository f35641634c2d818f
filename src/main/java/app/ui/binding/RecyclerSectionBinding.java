package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import binder.ViewBinder;

/**
 * Holds the views of a section with a title above a list; getRoot returns the LinearLayout passed
 * as rootView.
 */
public final class RecyclerSectionBinding implements ViewBinder {
    public final LinearLayout root;
    public final RecyclerView recyclerView;
    public final TextView titleText;

    public RecyclerSectionBinding(LinearLayout rootView, RecyclerView recyclerView2, TextView textView) {
        this.root = rootView;
        this.recyclerView = recyclerView2;
        this.titleText = textView;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
