/*
 * Holds a frame layout root with a RecyclerView and a SwipeRefreshLayout in final fields set by
 * the constructor. getRoot returns the root, and callers drive the list and the refresh indicator
 * through the two fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import binder.ViewBinder;

public final class RecyclerRefreshBinding implements ViewBinder {
    public final FrameLayout rootView;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public RecyclerRefreshBinding(FrameLayout rootView,
            RecyclerView recyclerView,
            SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
