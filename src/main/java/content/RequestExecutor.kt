package content

import app.network2.NetworkResponse
import download.state.ApiResponse
import io.reactivex.rxjava3.core.Observable
import okhttp3.Request

/**
 * Responsible for executing network requests.
 */
interface RequestExecutor {

    /**
     * Executes a network request and returns the result.
     * @param request the request to execute.
     * @param performAuth whether the request is performed with authentication.
     * @return the failed request (if any) paired with the [ApiResponse] of the request execution.
     */
    fun <T : Any> executeRequest(
        request: (NetworkResponse) -> Observable<T>,
        performAuth: Boolean = false,
    ): Observable<Pair<Request?, ApiResponse<T>>>

}
