package errors

/**
 * The detail of an error the server sent with a failed response.
 */
interface ErrorDetail {
    var type: ActionConfig
    var message: String?
}
