package download.state

/**
 * The outcome of one request: the value on success, or the error with no value.
 */
open class ApiResponse<T>(val value: T?, val error: ApiError?)
