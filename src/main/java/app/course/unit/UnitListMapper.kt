package app.course.unit

import app.model3.Course as CourseUnit
import util.nullable.OptionalResult

internal class UnitListMapper(private val host: SingleUnitViewModel) :
    kotlin.jvm.functions.Function1<List<CourseUnit>, OptionalResult<*>> {

    /**
     * The unit list is ignored; only the host's course is wrapped.
     */
    override fun invoke(it: List<CourseUnit>): OptionalResult<*> {
        return OptionalResult(host.course)
    }
}
