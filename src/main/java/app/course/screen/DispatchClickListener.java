/*
 * Sends a view click to one of two actions picked by kind. Kind 0 reads first as a
 * CourseDetailsFragment and second as a CourseUnitListFragment, then signals a close request and
 * closes the unit list. Any other kind reads first as a CoursesAdapter and second as a Course, and
 * pushes that course to the adapter's click stream.
 */
package app.course.screen;

import android.view.View;

import bn.Unit;
import app.courselist.CoursesAdapter;
import if_.Course;
import app.course.download2.CourseDetailsFragment;

public final class DispatchClickListener implements android.view.View.OnClickListener {
    // Selects which of the shared click actions runs.
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchClickListener(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                CourseDetailsFragment parent = (CourseDetailsFragment) this.first;
                CourseUnitListFragment fragment = (CourseUnitListFragment) this.second;
                // The close request is emitted before the fragment closes itself, so subscribers
                // get it first.
                parent.closeRequests.onNext(Unit.INSTANCE);
                fragment.close(false, true, null);
                return;
            }
            default: {
                CoursesAdapter adapter = (CoursesAdapter) this.first;
                Course course = (Course) this.second;
                adapter.courseClicks.onNext(course);
                return;
            }
        }
    }
}
