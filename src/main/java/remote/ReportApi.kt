package remote

import account.PasswordResetResponse
import account.RecordResponse
import account.Supplier
import account.TermsResponse
import content2.Item
import settings.PagedList
import settings.SettingsResponse
import stream.Flow2

/**
 * Report and account endpoints, each returning a single typed response flow.
 */
interface ReportApi {
    fun fetchCourseInfo(): Flow2<TermsResponse>
    fun fetchStats(): Flow2<Supplier>
    fun fetchSettings(): Flow2<SettingsResponse>
    fun fetchResource(symbol: String): Flow2<PasswordResetResponse>
    fun fetchRecord(item: Int): Flow2<RecordResponse>
    fun fetchEvents(symbol: Int): Flow2<Item>
    /**
     * The page size and limit may be null, and are passed through as given.
     */
    fun fetchPagedList(key: String, folder: Int, pageSize: Int?, limit: Int?): Flow2<PagedList>
    fun fetchFeed(filterText: Boolean): Flow2<Item>
}
