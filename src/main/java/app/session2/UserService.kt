/*
 * Combines synchronous session helpers, two of which return Strings, with Observable loads of the
 * current user, user events, items and paged responses.
 */
package app.session2

import com.ixnolor.android.core.domain.entities.user.responses.UserEvent
import content2.Item
import util.nullable.OptionalResult
import app.report.MetricGroup
import domain.DomainUsersResponse
import io.reactivex.rxjava3.core.Observable

/**
 * Session and cache calls return nothing, while data loads return Observable.
 */
interface UserService {
    fun logout()
    fun getSessionId(): String
    fun clearCache()
    fun resetSession()
    fun getAppVersion(): String

    fun loadCurrentUser(): Observable<MetricGroup>

    /**
     * Shares the OptionalResult<Item> shape with loadPaged, which adds a Boolean flag.
     */
    fun loadCourses(): Observable<OptionalResult<Item>>
    fun loadUserEvents(userId: Int): Observable<List<UserEvent>>
    fun loadUnit(index: Int): Observable<Item>

    /**
     * id and p4 default to null, so callers may pass only p1 and itemsPerPage.
     */
    fun fetchPageItems(p1: String, itemsPerPage: Int, id: Int? = null, p4: Int? = null): Observable<DomainUsersResponse>
    fun loadPaged(p1: Boolean): Observable<OptionalResult<Item>>
}
