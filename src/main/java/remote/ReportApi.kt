package remote

import account.PasswordResetResponse
import account.RecordResponse
import account.Supplier
import account.TermsResponse
import content2.Item
import settings.PagedList
import settings.SettingsResponse
import io.reactivex.rxjava3.core.Observable

/**
 * Report and account endpoints, each returning a single typed response flow.
 */
interface ReportApi {
    fun fetchCourseInfo(): Observable<TermsResponse>
    fun fetchStats(): Observable<Supplier>
    fun fetchSettings(): Observable<SettingsResponse>
    fun fetchResource(symbol: String): Observable<PasswordResetResponse>
    fun fetchRecord(item: Int): Observable<RecordResponse>
    fun fetchEvents(symbol: Int): Observable<Item>
    /**
     * The page size and limit may be null, and are passed through as given.
     */
    fun fetchPagedList(key: String, folder: Int, pageSize: Int?, limit: Int?): Observable<PagedList>
    fun fetchFeed(filterText: Boolean): Observable<Item>
}
