/*
 * Turns a course lookup result into a unit-fetch pipeline. apply does not read the OptionalResult
 * it receives. It asks the repository's api for units using the stored priority and subtype, then
 * passes a new UnitUpdateHandler, bound to the same repository, to the resulting chain.
 */
package app.repository;

import optional.OptionalResult;

public final class CourseRefresher implements wl.g_2 {
    public final CourseRepository owner;
    public final int priority;
    public final int subtype;

    public CourseRefresher(CourseRepository courseRepository, int i, int i2) {
        this.owner = courseRepository;
        this.priority = i;
        this.subtype = i2;
    }

    @Override
    public final Object apply(Object v) {
        CourseRepository courseRepository = this.owner;
        int i = this.priority;
        int i2 = this.subtype;
        OptionalResult modelCourseFromDb = (OptionalResult) v;
        ao.f_2.f(courseRepository, "this$0");
        return courseRepository.api.fetchUnits(i, i2).A(courseRepository.schedulers.fetchScheduler()).r(courseRepository.schedulers.fetchScheduler()).h(new UnitUpdateHandler(courseRepository), yl.a_2.d, yl.a_2.c, yl.a_2.c);
    }
}
