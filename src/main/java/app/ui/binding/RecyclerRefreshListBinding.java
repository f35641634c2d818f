/*
 * Holds a frame layout root with a RecyclerView and a SwipeRefreshLayout. bind looks both up by id
 * under a given root and throws with the resource name of the first one missing. Otherwise it
 * casts the root to FrameLayout and builds the binding, and getRoot returns that root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnolor.android.application.R;

import binder.ViewBinder;

public final class RecyclerRefreshListBinding implements ViewBinder {
    public final FrameLayout rootView;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public RecyclerRefreshListBinding(FrameLayout rootView,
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

    /**
     * The recycler id is checked before the refresh layout id, so if both are missing the message
     * names recycler_view.
     */
    public static RecyclerRefreshListBinding bind(View rootView) {
        // Looks up each required child; a missing one fails with its resource name.
        int id;
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_layout;
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            // The root cast happens only after both lookups pass. A root that is not a FrameLayout
            // but holds both children therefore throws ClassCastException rather than the
            // missing-view error.
            return new RecyclerRefreshListBinding((FrameLayout) rootView, recyclerView, swipeRefreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
