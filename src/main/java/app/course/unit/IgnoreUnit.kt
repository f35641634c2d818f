package app.course.unit

import app.model3.Course as CourseUnit

/**
 * No-op consumer for a unit value that needs no handling.
 */
internal object IgnoreUnit : kotlin.jvm.functions.Function1<CourseUnit, kotlin.Unit> {

    override fun invoke(p: CourseUnit) {
        // empty
    }
}
