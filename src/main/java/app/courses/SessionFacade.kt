package app.courses

import mapping.ResultMapper
import content2.Item
import app.mapping.ListMappers
import util.nullable.OptionalResult
import app.session2.UserService
import app.users.UserProfile
import app.util2.AppInfo
import com.ixnolor.android.core.domain.entities.user.responses.UserEvent
import content.RemoteDataSource
import remote.ReportApi
import unit.Launchable
import unit.UnitView

class SessionFacade(
    private val domainManager: RemoteDataSource,
    private val userSession: UnitView,
    private val usersRepository: ReportApi,
    private val contentAndProgressSynchronizer: Launchable,
    private val appUtil: AppInfo
) : UserService {


    override fun logout() {
        // Reloading the session view is the only step this logout performs.
        userSession.reload()
    }

    override fun getSessionId() = domainManager.getDomain()

    override fun clearCache() {
        // Both flags are passed as true.
        userSession.updateFlags(true, true)
    }


    override fun resetSession() {
        // Stops the content and progress synchronizer; nothing else is reset here.
        contentAndProgressSynchronizer.stop()

    }


    override fun getAppVersion() = appUtil.appVersion

    override fun loadCurrentUser(): sl.j_2<UserProfile> = usersRepository.fetchSettings()
    override fun loadCourses(): sl.j_2<OptionalResult<Item>> =
        userSession.observeItems().v()

    override fun loadUserEvents(courseId: Int): sl.j_2<List<UserEvent>> =
        usersRepository.fetchRecord(courseId).o(
            ListMappers.toUserEvents
        )


    override fun loadUnit(unitId: Int) = usersRepository.fetchEvents(unitId)

    override fun fetchPageItems(
        courseId: String?,
        unitId: Int,
        start: Int?,
        end: Int?
    ) = usersRepository.fetchPagedList(
        courseId ?: "",
        unitId,
        start,
        end
    )

    override fun loadPaged(forceUpdate: Boolean): sl.j_2<OptionalResult<Item>> =
        usersRepository.fetchFeed(forceUpdate).o(ResultMapper.SearchMapper)

}
