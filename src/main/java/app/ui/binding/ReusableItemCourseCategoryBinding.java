/*
 * Builds a course category row's binding by finding the category text and both guidelines under
 * the given root, then wraps the root and the text for callers to reach through the public fields
 * and getRoot. A lookup that finds nothing ends bind with an exception naming that id, so bind
 * never returns a binding with a missing view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.ixnolor.android.application.R;

import binder.ViewBinder;

/**
 * Binds a course category row with its text between two guidelines.
 */
public final class ReusableItemCourseCategoryBinding implements ViewBinder {
    public final ConstraintLayout rootView;

    public final TextView categoryText;

    public ReusableItemCourseCategoryBinding(ConstraintLayout rootView,
            TextView categoryText, ConstraintLayout rootLayout,
            Guideline guidelineEnd, Guideline guidelineStart) {
        this.rootView = rootView;
        this.categoryText = categoryText;
    }

    @Override
    public ConstraintLayout getRoot() {
        // Narrows ViewBinder's View return to ConstraintLayout, so callers get the root's layout
        // type without a cast.
        return rootView;
    }

    /**
     * The root is cast early into rootLayout, so a root that is not a ConstraintLayout throws
     * ClassCastException after the category lookup and before the guideline lookups.
     */
    public static ReusableItemCourseCategoryBinding bind(View rootView) {
        // Looks up each required child; a missing one fails with its resource name.
        int id;
        // A labeled block: each failed lookup breaks out to the throw below with id still set to
        // the id just tried; only a full success returns from inside.
        missingId: {
            id = R.id.course_category;
            TextView categoryText = (TextView) rootView.findViewById(id);
            if (categoryText == null) {
                break missingId;
            }

            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.guideline_end;
            Guideline guidelineEnd = (Guideline) rootView.findViewById(id);
            if (guidelineEnd == null) {
                break missingId;
            }

            id = R.id.guideline_start;
            Guideline guidelineStart = (Guideline) rootView.findViewById(id);
            if (guidelineStart == null) {
                break missingId;
            }

            return new ReusableItemCourseCategoryBinding((ConstraintLayout) rootView, categoryText, rootLayout, guidelineEnd, guidelineStart);
        }
        // The id comes from the failed lookup and gives the resource name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName gives the full "package:type/entry" name, so when only the last lookup
        // fails, the message names the guideline_start resource.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
