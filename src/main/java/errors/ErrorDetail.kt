/*
 * Interface exposing the error type read from a server error.
 */
package errors

/**
 * The detail a server error response carries.
 */
interface ErrorDetail {
    val type: ActionConfig
}
