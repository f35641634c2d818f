/*
 * Inflates and binds a section header row. inflate builds the item_domain_users_section layout,
 * optionally adds it to the parent, then looks up the bottom divider, two guidelines and the title
 * text by id. A missing child throws NullPointerException with its resource name. Otherwise the
 * constructor keeps the ConstraintLayout root, the divider and the title, and getRoot returns the
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.ixnolor.android.application.R;

import binder.ViewBinder;

public final class SectionHeaderBinding implements ViewBinder {
    public final ConstraintLayout rootView;

    public final View divider;

    public final TextView titleTextView;

    public SectionHeaderBinding(ConstraintLayout rootView, View divider,
            Guideline guidelineEnd, Guideline guidelineStart,
            ConstraintLayout rootLayout, TextView titleTextView) {
        this.rootView = rootView;
        this.divider = divider;
        this.titleTextView = titleTextView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static SectionHeaderBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // and that root is what gets searched and cast below.
        View root = inflater.inflate(R.layout.item_domain_users_section, parent, false);
        // When attachToParent is true, parent must be non-null. The view is added before any
        // lookup, so it stays attached even if a lookup then throws.
        if (attachToParent) {
            parent.addView(root);
        }
        // Looks up each required child; a missing one fails with its resource name.
        int id;
        missingId: {
            id = R.id.divider_bottom;
            View divider = root.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.guideline_end;
            Guideline guidelineEnd = (Guideline) root.findViewById(id);
            if (guidelineEnd == null) {
                break missingId;
            }

            id = R.id.guideline_start;
            Guideline guidelineStart = (Guideline) root.findViewById(id);
            if (guidelineStart == null) {
                break missingId;
            }

            // This cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            ConstraintLayout rootLayout = (ConstraintLayout) root;

            id = R.id.section_title_text_view;
            TextView titleTextView = (TextView) root.findViewById(id);
            if (titleTextView == null) {
                break missingId;
            }

            return new SectionHeaderBinding(rootLayout, divider, guidelineEnd, guidelineStart, rootLayout, titleTextView);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
