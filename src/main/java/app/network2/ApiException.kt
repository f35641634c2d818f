/*
 * Carries a mapped ApiError and, when known, the failing request.
 */
package app.network2

import download.state.ApiError
import okhttp3.Request

class ApiException(val error: ApiError, val response: Request?) : Throwable()
