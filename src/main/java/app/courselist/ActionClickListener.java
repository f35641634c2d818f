/*
 * Routes a click to one of two consumers chosen by kind. Kind 0 forwards the Course payload to the
 * CourseView owner's resumeClicks. Any other kind forwards the IltSessionItem payload to the
 * IltSessionViewHolder owner's onGradeClick.
 */
package app.courselist;

import android.view.View;

import app.ilt.IltSessionItem;
import app.ilt.IltSessionViewHolder;
import courses.Course;
import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick and fixes how owner and payload are cast, so a kind that does
     * not match the objects passed in throws ClassCastException on click.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;

    public ActionClickListener(Object owner, Object payload, int kind) {
        this.kind       = kind;
        this.owner      = owner;
        this.payload    = payload;
    }

    @Override
    public final void onClick(View view) {
        // Both branches null-check their casts first, so a null owner or payload fails before any
        // consumer is called.
        switch (this.kind) {
            case 0:
                CourseView courseView = (CourseView) this.owner;
                Course course = (Course) this.payload;
                Intrinsics.checkNotNullParameter(courseView, "this$0");
                Intrinsics.checkNotNullParameter(course, "$course");
                courseView.resumeClicks.accept(course);
                break;
            default:
                IltSessionViewHolder iltSessionViewHolder = (IltSessionViewHolder) this.owner;
                IltSessionItem iltSessionItem = (IltSessionItem) this.payload;
                int i = IltSessionViewHolder.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(iltSessionViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(iltSessionItem, "$item");
                iltSessionViewHolder.onGradeClick.accept(iltSessionItem);
                break;
        }
    }
}
