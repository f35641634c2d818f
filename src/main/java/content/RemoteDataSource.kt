package content

import api.ApiResponse
import api.BranchResult
import app.network2.NetworkResponse
import sl.j_2

/**
 * Remote data source interface.
 */
interface RemoteDataSource {

    /**
     * Stored values for the api requests to be performed with the current user.
     */
    val accessToken: String
    /**
     * Both values are nullable, so callers must handle a session where neither has been set.
     */
    var domain: String?
    var username: String?

    fun fetchSession(accessToken: String): j_2<BranchResult>

    /**
     * The result is a single branch result, not a list.
     */
    fun fetchUserByName(userName: String): j_2<BranchResult>

    /**
     * Clears the cached data of this source.
     */
    fun clearCache()

    /**
     * Executes an API request.
     * @param request the API request to be performed.
     * @param forceAuthentication whether the request is performed with authentication.
     * @return the [ApiResponse] result of the request execution.
     */
    fun <T : Any> executeRequest(
        request: (NetworkResponse.() -> j_2<T>),
        forceAuthentication: Boolean = false,
    ): j_2<ApiResponse<T>>
}
