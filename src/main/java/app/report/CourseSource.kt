/*
 * Supplies a non-null list of Course objects, which may be empty.
 */
package app.report

interface CourseSource {
    val courses: List<Course>
}
