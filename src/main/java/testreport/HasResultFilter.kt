/*
 * Predicate that passes only results whose wrapped course is non-null.
 */
package testreport

import app.model3.Course
import util.nullable.OptionalResult

internal val HasResultFilter: (result: OptionalResult<Course?>) -> Boolean = {
    it.value != null
}
