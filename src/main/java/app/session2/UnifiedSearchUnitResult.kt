/*
 * Pairs an app.model3.Course unit with an app.progress.Course course.
 */
package app.session2

import app.model3.Course

data class UnifiedSearchUnitResult(
    val unit: Course,
    val course: app.progress.Course,
)
