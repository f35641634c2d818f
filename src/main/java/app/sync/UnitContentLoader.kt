/*
 * Works out whether a unit can be opened and emits its AccessState. loadItems fetches the unit's
 * lessons on the io scheduler and passes them through four flatMap steps. The steps are
 * CourseUnitLoader, ContentResolverStep, PreviousUnitAccess and CourseDatesAccess, and they share
 * one course holder and one item holder created per call. Results are then delivered on the main
 * thread. resolveContentAvailability maps one course to a state from its content flags and whether
 * the session is valid. It hands downloadable playable content to the downloader.
 */
package app.sync

import app.callbacks.ContentResolverStep
import app.callbacks.PreviousUnitAccess
import app.course.unit.CourseDatesAccess
import io.reactivex.rxjava3.internal.functions.Functions
import app.model3.AccessState
import app.model3.Course
import app.model3.CourseItem
import app.util.MiscUtils
import content.SessionState2
import coursestate.hasNoContent
import coursestate.isBlankAssessment
import coursestate.isDownloadable
import coursestate.isPlayable
import coursestate.isScorable
import database.CourseDatabase
import kotlin.jvm.internal.Ref
import remote.ContentApi
import concurrent.schedulers.AuthRepository
import unit.ItemLoader
import app.course.download.UnitContentDownloader
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.internal.operators.observable.ObservableMap

class UnitContentLoader(
    @JvmField val schedulers: AuthRepository,
    @JvmField val reachabilityManager: SessionState2,
    @JvmField val dbCourses: CourseDatabase,
    @JvmField val coursesRepository: ContentApi,
    @JvmField val unitContentDownloader: UnitContentDownloader
) : ItemLoader {
    override fun loadItems(unitId: Int, courseId: Int): Observable<AccessState> {
        // The holders start empty, and each loadItems call gets its own pair. The same instances
        // are passed to the steps below.
        val courseRef = Ref.ObjectRef<Course>()
        val itemRef = Ref.ObjectRef<CourseItem>()
        val observable =
            coursesRepository
                .fetchLessons(unitId, false, false)
                .subscribeOn(schedulers.io())
                .flatMap(CourseUnitLoader(this, courseId, courseRef, unitId, itemRef) as io.reactivex.rxjava3.functions.Function<Any, Observable<AccessState>>, false, Int.MAX_VALUE)
                .flatMap(ContentResolverStep(itemRef, this, courseRef), false, Int.MAX_VALUE)
                .flatMap(PreviousUnitAccess(this, courseRef, itemRef), false, Int.MAX_VALUE)
                .flatMap(CourseDatesAccess(courseRef), false, Int.MAX_VALUE)
                .observeOn(schedulers.mainThread())

        return observable
    }

    fun resolveContentAvailability(course: Course): Observable<AccessState> {
        // Example: a playable, downloadable course with no valid url while the session is invalid
        // skips Available and Locked, so the downloader's stream is returned. A course that is not
        // a blank assessment, not scorable and has no valid url is Unavailable in any state.
        return when {
            course.isBlankAssessment || course.isScorable || MiscUtils.isValidUrl(course) -> {
                if (reachabilityManager.isValid()) {
                    return Observable.just(AccessState.Available)
                }

                if (course.isBlankAssessment || course.hasNoContent) {
                    return Observable.just(AccessState.Locked)
                }

                if (course.isPlayable && !MiscUtils.isValidUrl(course)) {
                    if (course.isDownloadable) {
                        // Mapping with identity passes the downloader's items through unchanged.
                        return ObservableMap(
                            unitContentDownloader.download(course),
                            Functions.identity()
                        )
                    }

                    return Observable.just(AccessState.Available)
                }

                // This is reached without a valid session when the course has content and is not a
                // playable course lacking a valid url.
                return Observable.just(AccessState.Expired)
            }

            else -> Observable.just(AccessState.Unavailable)
        }
    }
}
