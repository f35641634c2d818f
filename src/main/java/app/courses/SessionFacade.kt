/*
 * Provides the user service by passing each call to one of several collaborators without keeping
 * any state of its own. Session actions go to the unit view and the synchronizer, the session id
 * comes from the remote data source, and user, record, event and feed data come from the report
 * API. The few mappings it adds are null-to-empty conversions and wrapping values in
 * OptionalResult.
 */
package app.courses

import content2.Item
import util.nullable.OptionalResult
import app.session2.UserService
import app.report.MetricGroup
import io.reactivex.rxjava3.core.Observable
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
        userSession.reload()
    }

    /**
     * When the data source has no domain, the result falls back to an empty string instead of
     * null.
     */
    override fun getSessionId() = domainManager.getDomain() ?: ""

    override fun clearCache() {
        // Both flags are always passed as true; callers cannot choose them.
        userSession.updateFlags(true, true)
    }


    /**
     * Only the synchronizer is stopped here; the unit view is left untouched.
     */
    override fun resetSession() {
        contentAndProgressSynchronizer.stop()

    }


    override fun getAppVersion() = appUtil.appVersion

    override fun loadCurrentUser(): Observable<MetricGroup> = usersRepository.fetchSettings()
    override fun loadCourses(): Observable<OptionalResult<Item>> =
        userSession.observeItems().hide()

    /**
     * A record whose entries are null yields an empty list, so subscribers never receive null.
     */
    override fun loadUserEvents(courseId: Int): Observable<List<UserEvent>> =
        usersRepository.fetchRecord(courseId).map { it.getEntries().orEmpty() }


    override fun loadUnit(unitId: Int) = usersRepository.fetchEvents(unitId)

    /**
     * start and end are nullable and are forwarded unchanged, with no defaults filled in here.
     */
    override fun fetchPageItems(
        courseId: String,
        unitId: Int,
        start: Int?,
        end: Int?
    ) = usersRepository.fetchPagedList(
        courseId,
        unitId,
        start,
        end
    )

    /**
     * Each feed value emitted by the API is wrapped in an OptionalResult.
     */
    override fun loadPaged(forceUpdate: Boolean): Observable<OptionalResult<Item>> =
        usersRepository.fetchFeed(forceUpdate).map { OptionalResult(it) }

}
