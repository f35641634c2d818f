/*
 * Declares report and account calls that take at most a key or id and emit one typed response
 * each. These cover terms, terms acceptance, settings, password reset, user events, items and
 * paged domain users.
 */
package remote

import app.report.MetricGroup
import com.ixnolor.android.core.domain.entities.user.responses.PasswordResetResponse
import com.ixnolor.android.core.domain.entities.user.responses.TermsAcceptanceResponse
import com.ixnolor.android.core.domain.entities.user.responses.TermsResponse
import com.ixnolor.android.core.domain.entities.user.responses.UserEventsResponse
import content2.Item
import domain.DomainUsersResponse
import io.reactivex.rxjava3.core.Observable

interface ReportApi {
    fun fetchCourseInfo(): Observable<TermsResponse>
    fun fetchStats(): Observable<TermsAcceptanceResponse>
    fun fetchSettings(): Observable<MetricGroup>
    fun fetchResource(symbol: String): Observable<PasswordResetResponse>
    fun fetchRecord(item: Int): Observable<UserEventsResponse>
    fun fetchEvents(symbol: Int): Observable<Item>
    /**
     * pageSize and limit are nullable, so callers may leave either unset.
     */
    fun fetchPagedList(key: String, folder: Int, pageSize: Int?, limit: Int?): Observable<DomainUsersResponse>
    fun fetchFeed(filterText: Boolean): Observable<Item>
}
