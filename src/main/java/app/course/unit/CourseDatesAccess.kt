/*
 * A flatMap step that re-checks an access status against a course held in a shared reference cell.
 * The cell is read on every apply, so each status sees the course most recently stored there.
 */
package app.course.unit

import app.model3.AccessState
import app.progress.Course
import app.progress.isAvailable
import app.progress.isExpired
import app.progress.isStarted
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import kotlin.jvm.internal.Ref

/**
 * Case 3 of DispatchLambda, built on its own because the blob merges unrelated lambdas. Only an
 * Available or Pending status is derived again from the course dates (available, then expired,
 * then not started, else Failed); any other status, or a missing course, passes through.
 */
class CourseDatesAccess(private val holder: Ref.ObjectRef<*>) : Function<AccessState, Observable<AccessState>> {
    override fun apply(status: AccessState): Observable<AccessState> {
        // The cell must hold a Course or null; any other value makes this cast throw
        // ClassCastException.
        val course = holder.element as Course?
        if (course == null || (status != AccessState.Available && status != AccessState.Pending)) return Observable.just(status)
        return Observable.just(
            when {
                // The checks run in order, so a course that is both available and expired gives
                // Available. For example, a Pending status for an expired course that is not
                // available becomes CourseAccessExpired carrying the course's range.
                course.isAvailable() -> AccessState.Available
                course.isExpired -> AccessState.CourseAccessExpired(course.range)
                !course.isStarted -> AccessState.CourseAccessPendingStart(course.range)
                else -> AccessState.Failed
            }
        )
    }
}
