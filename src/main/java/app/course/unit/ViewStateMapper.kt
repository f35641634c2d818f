package app.course.unit

import app.progress.Course
import util.nullable.OptionalResult

/**
 * Maps an [OptionalResult] to its non-null [Course] value.
 */
object ViewStateMapper : (OptionalResult<*>) -> Course {

    override fun invoke(result: OptionalResult<*>): Course {
        // Throws NullPointerException on an empty result and ClassCastException on a non-Course
        // value.
        return result.value!! as Course
    }
}
