/*
 * Derives an access status for a course from its own flags and returns it, paired with the course,
 * as a one-item stream.
 */
package app.courselist

import app.courselist.CourseListViewModel.AccessStatusAndCourse
import app.model3.AccessState
import app.rx.ObservableStream
import courses.Course
import koin.android.AndroidInstanceResolver

/**
 * Tells why a locked course can't be opened, from its dates: not started yet, or expired.
 */
class CourseSelectionHandler(private val viewModel: CourseListViewModel) :
    (Course) -> ObservableStream<AndroidInstanceResolver, AccessStatusAndCourse> {
    override fun invoke(course: Course): ObservableStream<AndroidInstanceResolver, AccessStatusAndCourse> {
        // Availability is checked before expiry, and expiry before the start.
        val status = when {
            course.isAvailable -> AccessState.Available
            course.isExpired -> AccessState.CourseAccessExpired(course.progress)
            // A course that is neither available nor expired counts as pending start, unless
            // isCancelled is set, which gives Failed.
            !course.isCancelled -> AccessState.CourseAccessPendingStart(course.progress)
            else -> AccessState.Failed
        }
        // The pair is returned even when the status is Available, so the subscriber decides what
        // to do with each status.
        return ObservableStream.just(AccessStatusAndCourse(status, course))
    }
}
