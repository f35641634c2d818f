/*
 * Closed set of request failures thrown as Throwables; server errors carry a status code and
 * optional detail, and network errors keep an optional cause.
 */
package download.state

import errors.ErrorDetail

sealed class ApiError : Throwable() {
    class ServerError(val code: Int, val response: ErrorDetail?, url: String) :
        ApiError()

    object ServerResponseError : ApiError()
    class NetworkError(val error: Throwable?) : ApiError()
    object OfflineError : ApiError()
    object CancelledError : ApiError()
    object AbortedError : ApiError()
    object SignedOutError : ApiError()
    class GeneralError(error: Throwable?) : ApiError()
}
