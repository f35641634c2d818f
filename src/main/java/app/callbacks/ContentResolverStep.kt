/*
 * One Rx step of a unit's access check that only narrows an Available status. It reads the unit
 * and the course from untyped Refs, and it returns a stream so that the prerequisite case can wait
 * on the learner's enrollments.
 */
package app.callbacks

import app.model3.AccessState
import app.model3.Course
import app.sync.UnitContentLoader
import app.util.MiscUtils
import content.types.isScorable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import kotlin.jvm.internal.Ref

/**
 * The mapper of CourseStatusHandler (its apply), built on its own because the blob merges unrelated
 * lambdas. A status that is not Available passes through unchanged; a unit that is neither scorable
 * nor has a valid url becomes Unavailable; a course with prerequisites is checked against the
 * learner's courses, any other course is Available.
 */
class ContentResolverStep(
    private val unit: Ref.ObjectRef<*>,
    private val loader: UnitContentLoader,
    private val course: Ref.ObjectRef<*>
) : Function<AccessState, Observable<AccessState>> {
    override fun apply(status: AccessState): Observable<AccessState> {
        if (status != AccessState.Available) return Observable.just(status)
        // The Ref elements are cast on each call, and an element of any other type throws
        // ClassCastException.
        val item = unit.element as Course
        if (!isScorable(item) && !MiscUtils.isValidUrl(item)) return Observable.just(AccessState.Unavailable)
        val current = course.element as app.progress.Course
        // A null or empty getBefore skips the enrollment fetch.
        if (current.content?.getBefore().isNullOrEmpty()) return Observable.just(AccessState.Available)
        // The enrollments go to PrerequisiteAccess, which picks either Available or the denial.
        return loader.coursesRepository.fetchEnrollments(false).map(PrerequisiteAccess(current))
    }
}
