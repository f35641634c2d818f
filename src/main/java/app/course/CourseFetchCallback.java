package app.course;

import androidx.fragment.app.RealmHelpers;

import sl.k_2;
import sl.l_2;

/**
 * Runs a single-course query for the given index and enabled flag, emitting the result to the
 * supplied emitter.
 */
public final class CourseFetchCallback implements l_2 {
    public final CourseRepository dataSource;
    public final int index;
    public final boolean enabled;

    @Override
    public final void f(k_2 emitter) {
        RealmHelpers.withRealm(new SingleCourseQuery(dataSource, index, enabled, emitter));
    }

    public CourseFetchCallback(CourseRepository dataSource, int index, boolean enabled) {
        this.dataSource = dataSource;
        this.index = index;
        this.enabled = enabled;
    }
}
