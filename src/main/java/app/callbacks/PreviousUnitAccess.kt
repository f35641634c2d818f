/*
 * Opens or closes a unit based on the unit before it, as one Rx step that returns a stream. It
 * reads the course and the unit from untyped Refs and takes the first stored copy of the course
 * from loader.dbCourses. It calls fetchPage only when the previous unit is a blank assessment or
 * has no content.
 */
package app.callbacks

import app.model3.AccessState
import app.model3.CompletionState
import app.model3.Course
import app.sync.UnitContentLoader
import app.sync.StoredUnitAccess
import content.types.hasNoContent
import content.types.isBlankAssessment
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import kotlin.jvm.internal.Ref

/**
 * Case 2 of MultiStepHandler, built on its own because the blob merges unrelated lambdas. In a
 * course whose content is enabled, an Available unit waits for the nearest previous unit that is
 * not locked: completed opens it, anything else closes it, and a blank or empty one is looked up
 * again. The stored copy of the course is preferred for its children; a unit that is not among
 * them stays Pending. Any other status passes through unchanged.
 */
class PreviousUnitAccess(
    private val loader: UnitContentLoader,
    private val course: Ref.ObjectRef<*>,
    private val unit: Ref.ObjectRef<*>
) : Function<AccessState, Observable<AccessState>> {
    override fun apply(status: AccessState): Observable<AccessState> {
        if (status != AccessState.Available) return Observable.just(status)
        val presso = course.element as app.progress.Course
        val currentUnit = unit.element as Course
        // A null content or a null isEnabled counts as not enabled.
        if (presso.content?.isEnabled() != true) return Observable.just(AccessState.Available)
        val stored = loader.dbCourses.loadCourseUnits(presso.id).firstOrNull()
        val children = stored?.children ?: presso.children ?: emptyList()
        // Units are matched by getId.
        var index = children.indexOfFirst { it.getId() == currentUnit.getId() }
        if (index < 0) return Observable.just(AccessState.Pending)
        var previous: Course
        // A null getLocked counts as unlocked. For example, with children [A, B locked, C] and C
        // current, B is skipped and A decides; with A current, the result is Available at once.
        do {
            if (index < 1) return Observable.just(AccessState.Available)
            previous = children[--index]
        } while (previous.getLocked() == true)
        if (!isBlankAssessment(previous) && !hasNoContent(previous)) {
            return Observable.just(if (previous.getCompletion() == CompletionState.completed) AccessState.Available else AccessState.Closed)
        }
        // Fetched under the stored course's id when one exists; StoredUnitAccess then maps the
        // page for the previous unit's id.
        return loader.coursesRepository.fetchPage(stored?.id ?: presso.id, previous.getId(), false)
            .map(StoredUnitAccess(loader, previous.getId()))
    }
}
