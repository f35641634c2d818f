package app.course.unit

import app.model3.Course as CourseUnit

/**
 * Takes a course unit and does nothing with it.
 */
internal object IgnoreUnit : (CourseUnit) -> Unit {

    override fun invoke(p: CourseUnit) {
        // empty
    }
}
