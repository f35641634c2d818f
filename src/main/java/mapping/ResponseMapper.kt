/*
 * The mapper holds no state, so the single companion instance can serve every caller.
 */
package mapping

import download.state.ApiResponse

/**
 * Unwraps a response: its value on success, its error thrown otherwise.
 */
class ResponseMapper {

    fun <T> map(response: ApiResponse<T>): T {
        // The error is checked first, so a response that carries both an error and a value still
        // throws.
        response.error?.let { throw it }
        return response.value!!
    }

    companion object {
        val instance = ResponseMapper()
    }
}
