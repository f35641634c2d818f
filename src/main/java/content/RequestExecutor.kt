package content

import api.ApiResponse
import app.network2.NetworkResponse
import iq.b0_2
import sl.j_2

/**
 * Responsible for executing network requests.
 */
interface RequestExecutor {

    /**
     * Executes a network request and returns the result.
     * @param request the request to execute.
     * @param performAuth whether the request is performed with authentication.
     * @return the raw response paired with the [ApiResponse] of the request execution.
     */
    fun <T : Any> executeRequest(
        request: (NetworkResponse) -> j_2<T>,
        performAuth: Boolean = false,
    ): j_2<Pair<b0_2, ApiResponse<T>>>

}
