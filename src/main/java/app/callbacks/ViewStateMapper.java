/*
 * Wraps an AccessState in a CourseEvent, paired with an OpenCourseUnit built from the captured
 * UnifiedSearchViewModel, index and count. It also forwards the captured action and the same two
 * ints to a b_2 listener.
 */
package app.callbacks;

import ao.Intrinsics;
import app.events.CourseEvent;
import app.model3.AccessState;
import app.search.OpenCourseUnit;
import app.search.UnifiedSearchViewModel;
import app.callbacks.b_2;

public final class ViewStateMapper implements m3.o_2.a_2, wl.g_2 {
    public final Object captured;
    public final int index;
    public final int count;

    public ViewStateMapper(Object captured, int index, int count) {
        this.captured = captured;
        this.index = index;
        this.count = count;
    }

    @Override
    public Object apply(Object obj) {
        AccessState accessState = (AccessState) obj;

        Intrinsics.f((UnifiedSearchViewModel) this.captured, "this$0");
        Intrinsics.e(accessState, "it");
        // The event is built for every access state, whether available or denied; no state is
        // filtered out here.
        CourseEvent vstate = new CourseEvent(accessState, new OpenCourseUnit((UnifiedSearchViewModel) this.captured, this.index, this.count));

        return vstate;
    }

    @Override
    public void d(Object obj) {
        b_2 listener = (b_2) obj;
        listener.i0((b_2.a_2) this.captured, this.index, this.count);
    }
}
