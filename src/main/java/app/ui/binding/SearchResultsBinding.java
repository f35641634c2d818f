/*
 * Binds a search results screen: a frame layout root holding a content ConstraintLayout, a results
 * RecyclerView, a search bar and a top toolbar. bind fetches seven children by id in a fixed order
 * and throws NullPointerException naming the first child that comes back null. Otherwise it casts
 * the root to FrameLayout and builds the binding, and getRoot returns that root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnolor.android.application.R;
import com.ixnolor.android.core.application.ui.toolbar_top.ToolbarTop;
import com.ixnolor.android.core.application.util.view.SearchBar;

import binder.ViewBinder;

public final class SearchResultsBinding implements ViewBinder {
    public final FrameLayout rootView;

    public final ConstraintLayout contentLayout;

    public final RecyclerView resultsRecyclerView;

    public final SearchBar searchBar;

    public final ToolbarTop toolbar;

    public SearchResultsBinding(FrameLayout rootView,
            ConstraintLayout contentLayout, Guideline guidelineEnd,
            Guideline guidelineStart, RecyclerView resultsRecyclerView,
            SearchBar searchBar, View searchDivider,
            ToolbarTop toolbar) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.resultsRecyclerView = resultsRecyclerView;
        this.searchBar = searchBar;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Precondition: rootView must be a FrameLayout holding all seven ids with matching types. A
     * child of another type fails its cast with ClassCastException.
     */
    public static SearchResultsBinding bind(View rootView) {
        // Looks up each required child; a missing one fails with its resource name.
        int id;
        // Breaking out of this block skips the return and leaves id set to the child that failed.
        // For example, a root lacking only search_bar reaches the error path with id equal to
        // R.id.search_bar.
        missingId: {
            id = R.id.container_content;
            // Each child is the value l0 returns for the root and id; only a null result counts as
            // missing.
            ConstraintLayout contentLayout = (ConstraintLayout) androidx.fragment.app.v0_2.l0(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.guideline_end;
            Guideline guidelineEnd = (Guideline) androidx.fragment.app.v0_2.l0(rootView, id);
            if (guidelineEnd == null) {
                break missingId;
            }

            id = R.id.guideline_start;
            Guideline guidelineStart = (Guideline) androidx.fragment.app.v0_2.l0(rootView, id);
            if (guidelineStart == null) {
                break missingId;
            }

            id = R.id.recycler_view_results;
            RecyclerView resultsRecyclerView = (RecyclerView) androidx.fragment.app.v0_2.l0(rootView, id);
            if (resultsRecyclerView == null) {
                break missingId;
            }

            id = R.id.search_bar;
            SearchBar searchBar = (SearchBar) androidx.fragment.app.v0_2.l0(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            id = R.id.search_divider;
            // The divider is kept as a plain View, so its view type is not checked.
            View searchDivider = androidx.fragment.app.v0_2.l0(rootView, id);
            if (searchDivider == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ToolbarTop toolbar = (ToolbarTop) androidx.fragment.app.v0_2.l0(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root cast happens only after all seven lookups pass, so a wrong root type throws
            // ClassCastException rather than the missing-view error.
            return new SearchResultsBinding((FrameLayout) rootView, contentLayout, guidelineEnd, guidelineStart, resultsRecyclerView, searchBar, searchDivider, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
