/*
 * Turns a stream error into a ListLoadState value instead of a failure. It clears the repository's
 * unitsSyncing flag, stores the count given at construction as errorCode, records the throwable as
 * error, and returns the same result object.
 */
package app.repository;

import androidx.appcompat.widget.a0_2;
import remote.ListLoadState;

public final class ResultErrorHandler implements wl.g_2 {
    public final CourseRepository owner;
    public final ListLoadState result;
    public final int total;

    public ResultErrorHandler(CourseRepository courseRepository, ListLoadState listLoadState, int i) {
        this.owner = courseRepository;
        this.result = listLoadState;
        this.total = i;
    }

    @Override
    public final Object apply(Object v) {
        CourseRepository courseRepository = this.owner;
        ListLoadState result = this.result;
        int i = this.total;
        Throwable th = (Throwable) v;
        ao.f_2.f(courseRepository, "this$0");
        ao.f_2.f(result, "$result");
        courseRepository.unitsSyncing = false;
        // In the sync flow this count is the full pending total, so errorCode reports every update
        // as unsent.
        result.errorCode = i;
        a0_2.h(4, "<set-?>");
        result.error = th;
        return result;
    }
}
