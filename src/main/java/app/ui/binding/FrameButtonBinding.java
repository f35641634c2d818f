/*
 * Binding for a FrameLayout row holding an action ImageButton and a title TextView. It can be
 * built directly or found from an existing view with bind. getRoot returns the frame.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import binder.ViewBinder;

public final class FrameButtonBinding implements ViewBinder {
    public final FrameLayout root;
    public final ImageButton actionButton;
    public final TextView titleText;

    public FrameButtonBinding(FrameLayout rootView, ImageButton actionButton2, TextView titleText2) {
        this.root = rootView;
        this.actionButton = actionButton2;
        this.titleText = titleText2;
    }

    /**
     * Binds the views of a row inflated from item_search_recent_query.
     */
    public static FrameButtonBinding bind(View view) {
        // The view must be a FrameLayout or the cast throws. The children are looked up by id
        // without a null check, so a layout missing either id leaves that field null.
        return new FrameButtonBinding((FrameLayout) view,
                view.findViewById(com.ixnolor.android.application.R.id.action_button),
                view.findViewById(com.ixnolor.android.application.R.id.title_text));
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
