package app.session2

import com.ixnolor.android.core.domain.entities.user.responses.UserEvent
import content2.Item
import util.nullable.OptionalResult
import account.CurrentUser
import account.PageItems
import sl.j_2

/**
 * Session and cache calls return nothing, while data loads return j_2.
 */
interface UserService {
    fun logout()
    fun getSessionId(): String
    fun clearCache()
    fun resetSession()
    fun getAppVersion(): String

    fun loadCurrentUser(): j_2<CurrentUser>

    fun loadCourses(): j_2<OptionalResult<Item>>
    fun loadUserEvents(userId: Int): j_2<List<UserEvent>>
    fun loadUnit(index: Int): j_2<Item>

    /**
     * The last two arguments default to null, so callers may omit them.
     */
    fun fetchPageItems(p1: String, p2: Int, p3: Int? = null, p4: Int? = null): j_2<PageItems>
    /**
     * Results are wrapped in OptionalResult and may be empty.
     */
    fun loadPaged(p1: Boolean): j_2<OptionalResult<Item>>
}
