package content

import app.network2.NetworkResponse
import download.state.ApiResponse
import download.state.BranchResult
import io.reactivex.rxjava3.core.Observable

/**
 * Remote data source interface.
 */
interface RemoteDataSource {

    /**
     * Stored values for the api requests to be performed with the current user.
     */
    fun getAccessToken(): String
    /**
     * Both values are nullable, so callers must handle a session where neither has been set.
     */
    fun getDomain(): String?
    fun getUsername(): String?

    /**
     * Stores the branch requests go to.
     */
    fun setDomain(branchToSet: String)

    /**
     * Stores the domain the user entered, completed with the base domain when it has no dot.
     */
    fun setUsername(domainToSet: String)

    fun fetchSession(accessToken: String): Observable<BranchResult>

    /**
     * The result is a single branch result, not a list.
     */
    fun fetchUserByName(userName: String): Observable<BranchResult>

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
        request: (NetworkResponse.() -> Observable<T>),
        forceAuthentication: Boolean = false,
    ): Observable<ApiResponse<T>>
}
