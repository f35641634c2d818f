/*
 * Continues from a course lookup. When the OptionalResult holds a CourseUnit, the repository loads
 * it with the stored mode and the result is chained through a ScrollChangeListener that keeps the
 * original OptionalResult. When it is empty, the flow cached in holder.j is returned, cast to
 * sl.m_2.
 */
package app.repository;

import app.mapping.ScrollChangeListener;
import optional.OptionalResult;
import app.model3.CourseUnit;

public final class ObservedCourseMapper implements wl.g_2 {
    public final on.v_2 owner;
    public final CourseRepository server;
    public final int mode;

    @Override
    public final Object apply(Object modelCourseFromDb) {
        on.v_2 holder = this.owner;
        CourseRepository courseRepository = this.server;
        int i = this.mode;
        OptionalResult optionalResult = (OptionalResult) modelCourseFromDb;
        ao.f_2.f(holder, "$obsServer");
        ao.f_2.f(courseRepository, "this$0");
        CourseUnit unit = (CourseUnit) optionalResult.value;
        // An empty result never calls loadUnit, so holder.j must hold an sl.m_2 by then or the
        // cast fails.
        return unit == null ? (sl.m_2) holder.j : courseRepository.loadUnit(unit, i).o(new ScrollChangeListener(optionalResult, 13));
    }

    public ObservedCourseMapper(on.v_2 holder, CourseRepository courseRepository, int i) {
        this.owner = holder;
        this.server = courseRepository;
        this.mode = i;
    }
}
