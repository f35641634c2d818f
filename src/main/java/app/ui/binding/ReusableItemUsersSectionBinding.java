package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.ixnolor.android.application.R;

import binder.ViewBinder;

/**
 * Binding for the reusable_item_users_section layout. inflate checks each required view and stops
 * with an error naming the first one that is missing.
 */
public final class ReusableItemUsersSectionBinding implements ViewBinder {
    public final ConstraintLayout root;
    public final TextView titleText;

    /**
     * Only the root and the title text are kept; both guidelines and the inner layout are dropped.
     */
    public ReusableItemUsersSectionBinding(ConstraintLayout rootView, Guideline guideline, Guideline guideline2, ConstraintLayout constraintLayout, TextView titleText2) {
        this.root = rootView;
        this.titleText = titleText2;
    }

    public static ReusableItemUsersSectionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The view is added to the parent before the required views are checked. If a check fails,
        // the view stays attached even though the call throws.
        View inflate = layoutInflater.inflate(R.layout.reusable_item_users_section, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // i always holds the id being checked, so the error names the view that was missing. For
        // example, if guideline_start is absent, i equals R.id.guideline_start and the message
        // names that resource.
        int i = R.id.guideline_end;
        Guideline guideline = (Guideline) inflate.findViewById(i);
        if (guideline != null) {
            i = R.id.guideline_start;
            Guideline guideline2 = (Guideline) inflate.findViewById(i);
            if (guideline2 != null) {
                // The inflated root is cast once and passed twice, as the binding root and as the
                // inner constraint layout.
                ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                i = R.id.section_title_text_view;
                TextView textView = (TextView) inflate.findViewById(i);
                if (textView != null) {
                    return new ReusableItemUsersSectionBinding(constraintLayout, guideline, guideline2, constraintLayout, textView);
                }
            }
        }
        // Reached as soon as any required view is missing; the message ends with the full resource
        // name of the id held in i.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
