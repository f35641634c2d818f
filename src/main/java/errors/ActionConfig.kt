/*
 * Names the server error types. No constant has a Json name, so the constant names are the JSON
 * values, and unknown lets JsonAdapters.Factory read any other value as unknown.
 */
package errors

/**
 * The action a server error names, read from its "type" field.
 */
@Suppress("EnumEntryName")
enum class ActionConfig {
    unknown,
    client_too_old,
    security_error,
    token_expired_error,
    invalid_request_error,
    invalid_password_error,
    forbidden,
    locked_error,
    course_access_expired,
    course_access_cancelled,
    course_access_denied,
    course_not_active,
    course_access_pending_start,
    course_access_missing_prerequisites,
    attachment_file_type_invalid,
}
