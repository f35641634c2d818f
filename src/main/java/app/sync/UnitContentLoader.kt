package app.sync

import app.callbacks.ContentResolverStep
import app.callbacks.MultiStepHandler
import app.course.unit.DispatchLambda
import app.mapping.ResultMapper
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
import scheduling.AuthRepository
import unit.ItemLoader
import unitcontent.UnitContentDownloader

class UnitContentLoader(
    private val schedulers: AuthRepository,
    private val reachabilityManager: SessionState2,
    private val dbCourses: CourseDatabase,
    private val coursesRepository: ContentApi,
    private val unitContentDownloader: UnitContentDownloader
) : ItemLoader {
    override fun loadItems(unitId: Int, courseId: Int): sl.j_2<AccessState> {
        // These refs carry the course and item found in one step on to the later steps of the
        // chain.
        val courseRef = Ref.ObjectRef<Course>()
        val itemRef = Ref.ObjectRef<CourseItem>()
        // Lessons are fetched on the io scheduler; each flat-map step depends on the refs filled
        // before it, and results are delivered on main.
        val observable =
            coursesRepository
                .fetchLessons(unitId, false, false)
                .A(schedulers.io())
                .k(CourseUnitLoader(this, courseId, courseRef, unitId, itemRef), false, Int.MAX_VALUE)
                .k(ContentResolverStep(itemRef, this, courseRef), false, Int.MAX_VALUE)
                .k(MultiStepHandler(this, courseRef, itemRef, 2), false, Int.MAX_VALUE)
                .k(DispatchLambda(courseRef, this, 3), false, Int.MAX_VALUE)
                .r(schedulers.main())

        return observable
    }

    fun resolveContentAvailability(course: Course): sl.j_2<AccessState> {
        return when {
            // Only blank assessments, scorable courses or courses with a valid url can be reached;
            // all others are Unavailable.
            course.isBlankAssessment || course.isScorable || MiscUtils.isValidUrl(course) -> {
                // A valid session makes the content Available before any offline check.
                if (reachabilityManager.isValid()) {
                    return dm.x_2(AccessState.Available)
                }

                // Offline, blank assessments and courses with no content cannot be opened.
                if (course.isBlankAssessment || course.hasNoContent) {
                    return dm.x_2(AccessState.Locked)
                }

                // Offline playable content without a valid url is downloaded when downloadable,
                // otherwise still reported Available.
                if (course.isPlayable && !MiscUtils.isValidUrl(course)) {
                    if (course.isDownloadable) {
                        return dm.y_2(
                            unitContentDownloader.download(course),
                            ResultMapper.IDENTITY
                        )
                    }

                    return dm.x_2(AccessState.Available)
                }

                // Offline content that reaches this point is reported Expired.
                return dm.x_2(AccessState.Expired)
            }

            else -> dm.x_2(AccessState.Unavailable)
        }
    }
}
