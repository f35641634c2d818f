/*
 * Holds a ConstraintLayout root with a top toolbar, a search bar, a frame container, a
 * SwipeRefreshLayout and a RecyclerView, all final fields set by the constructor. getRoot returns
 * the root, and callers work with the search bar, the refresh layout and the list through those
 * fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnolor.android.core.application.ui.toolbar_top.ToolbarTop;
import com.ixnolor.android.core.application.util.view.SearchBar;

import binder.ViewBinder;

public final class SearchRefreshBinding implements ViewBinder {
    public final ConstraintLayout rootView;

    public final FrameLayout frameContainer;

    public final SearchBar searchBar;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public final ToolbarTop toolbar;

    /**
     * recyclerView is the constructor's last argument, after toolbar and extraSpaceAbove, so the
     * argument order differs from the field order.
     */
    public final RecyclerView recyclerView;

    public SearchRefreshBinding(ConstraintLayout rootView,
            FrameLayout frameContainer, Guideline guidelineEnd,
            Guideline guidelineStart, SearchBar searchBar,
            FrameLayout listFrame, View divider,
            SwipeRefreshLayout swipeRefreshLayout, ToolbarTop toolbar,
            View extraSpaceAbove, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.searchBar = searchBar;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
