package download.state

/**
 * The error is non-null, so it always travels alongside the value.
 */
open class ApiResponse<T>(val value: T, val error: ApiError)
