/*
 * Each call builds a CourseDetailsFragment whose argumentsInitializer is a
 * CourseDetailsArgsFactory holding that fragment, the index and the possibly null course.
 */
package app.factory

import coursedetails.CourseDetailsArgsFactory
import app.course.download2.CourseDetailsFragment
import courses.Course

class CourseDetailsProvider(
    @JvmField val index: Int,
    @JvmField val course: Course?,
) : () -> Any {
    override fun invoke() = CourseDetailsFragment().apply {
        argumentsInitializer = CourseDetailsArgsFactory(this@apply, index, course)
    }
}
