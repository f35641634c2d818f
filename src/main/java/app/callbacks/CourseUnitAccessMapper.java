/*
 * One object serves two roles. As a function, it turns a unit's AccessState into a
 * CourseViewModel.UnitAccessStatusAndIndex, and when access is available it first pushes the
 * course unit screen. As a listener callback, it forwards the captured action, kind and two
 * y1_2.e_2 values to a b_2. The fields are untyped, so the constructor used decides which method
 * can run: apply needs the first constructor's types and d the second's, or the casts fail.
 */
package app.callbacks;

import ao.Intrinsics;
import app.course.screen.CourseViewModel;
import app.courses.Course;
import app.factory.GhProviderWithRange;
import app.factory.Screen;
import app.model3.AccessState;
import app.navigation2.BaseFragmentEntry;
import app.navigation2.Navigator;
import unitstate.UnitState;
import app.mapping.y1_2;
import app.callbacks.b_2;

public final class CourseUnitAccessMapper implements m3.o_2.a_2, wl.g_2 {
    public final Object captured;
    public final Object extra;
    public final Object extra2;

    public final int kind;

    public CourseUnitAccessMapper(CourseViewModel captured, Course extra, UnitState extra2, int kind) {
        this.captured = captured;
        this.extra = extra;
        this.extra2 = extra2;
        this.kind = kind;
    }

    public CourseUnitAccessMapper(b_2.a_2 captured, int kind, y1_2.e_2 extra, y1_2.e_2 extra2) {
        this.captured = captured;
        this.kind = kind;
        this.extra = extra;
        this.extra2 = extra2;
    }

    @Override
    public Object apply(Object obj) {
        AccessState accessState = (AccessState) obj;
        Intrinsics.f((CourseViewModel) this.captured, "this$0");
        Intrinsics.f((Course) this.extra, "$course");
        Intrinsics.f((UnitState) this.extra2, "$unit");
        // Only the Available state navigates. Denied states skip navigation but still return a
        // result that carries kind as the index.
        if (Intrinsics.a(accessState, AccessState.Available.INSTANCE)) {
            Navigator router = ((CourseViewModel) this.captured).router;
            Navigator.Defaults.push(router, new BaseFragmentEntry(Screen.COURSE_UNIT, new GhProviderWithRange(((Course) this.extra).id, ((UnitState) this.extra2).unitId)), null, 2, null);

        }
        Intrinsics.e(accessState, "unitAccessStatus");
        return new CourseViewModel.UnitAccessStatusAndIndex(accessState, kind);

    }

    @Override
    public void d(Object obj) {
        b_2 listener = (b_2) obj;
        listener.j((b_2.a_2) this.captured, kind);
        listener.q0((b_2.a_2) this.captured, (y1_2.e_2) this.extra, (y1_2.e_2) this.extra2, kind);
    }
}
