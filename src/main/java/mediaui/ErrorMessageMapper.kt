/*
 * Turns any Throwable into a displayable title and message pair read from string resources. Only
 * ApiError is inspected case by case; every other throwable, and the general, aborted and
 * cancelled API errors, get the general text from generalError.
 */
package mediaui

import android.content.Context
import com.ixnolor.android.application.R
import download.state.ApiError
import errors.ActionConfig

class ErrorMessageMapper(val context: Context) {

    data class ErrorMessage(var title: String, var message: String)

    /**
     * Converts an error into a user-friendly error message that can be displayed.
     */
    fun toErrorMessage(error: Throwable): ErrorMessage {
        /**
         * Anything that is not an ApiError skips this block and ends at the general message.
         */
        if (error is ApiError) {
            // run makes the error the receiver, so response and code below are read from the
            // smart-cast ServerError.
            return error.run {
                // This when is used as an expression, so it must cover every ApiError case to
                // compile.
                when (this) {
                    ApiError.OfflineError -> ErrorMessage(context.getString(R.string.error_connection_offline_title),
                            context.getString(R.string.error_connection_offline_message))
                    ApiError.SignedOutError -> ErrorMessage(context.getString(R.string.error_signed_out_title),
                            context.getString(R.string.error_signed_out_message))
                    is ApiError.GeneralError,
                    ApiError.AbortedError,
                    ApiError.CancelledError -> generalError()
                    is ApiError.NetworkError -> {
                        ErrorMessage(context.getString(R.string.error_network_title),
                                context.getString(R.string.error_network_message))
                    }
                    is ApiError.ServerResponseError -> ErrorMessage(context.getString(R.string.error_server_response_title),
                            context.getString(R.string.error_server_response_message))
                    is ApiError.ServerError -> {

                        // A missing response or a missing type both yield null, which the null
                        // entry below handles.
                        when (response?.type) {
                            ActionConfig.forbidden ->
                                ErrorMessage(context.getString(R.string.error_permissions_title),
                                        context.getString(R.string.error_permissions_message))
                            ActionConfig.locked_error ->
                                ErrorMessage(context.getString(R.string.error_system_locked_title),
                                        context.getString(R.string.error_system_locked_message))
                            // Unknown and several request or auth types share one pair decided by
                            // code; for example, code 404 with a null type gives
                            // content-not-found, while code 500 gives the server error title.
                            ActionConfig.unknown, ActionConfig.client_too_old, ActionConfig.security_error, ActionConfig.token_expired_error, ActionConfig.invalid_request_error, ActionConfig.invalid_password_error, null ->
                                if (code == 404) {
                                    ErrorMessage(context.getString(R.string.error_content_not_found_title),
                                            context.getString(R.string.error_content_not_found_message))
                                } else {
                                    // Reuses the server-response message text under the server
                                    // error title.
                                    ErrorMessage(context.getString(R.string.error_server_title),
                                            context.getString(R.string.error_server_response_message))
                                }
                            // All six course-access types map to the same course-access message.
                            ActionConfig.course_access_expired,
                            ActionConfig.course_access_cancelled,
                            ActionConfig.course_access_denied,
                            ActionConfig.course_not_active,
                            ActionConfig.course_access_pending_start,
                            ActionConfig.course_access_missing_prerequisites ->
                                ErrorMessage(context.getString(R.string.error_course_access_title),
                                        context.getString(R.string.error_course_access_message))
                            ActionConfig.attachment_file_type_invalid -> {
                                // The message is left empty; only the title carries text for an
                                // invalid attachment file type.
                                ErrorMessage(context.getString(R.string.attachment_file_extension_error), "")
                            }
                        }
                    }
                }
            }
        }

        /**
         * Reached only for non-ApiError input, since every ApiError branch returns above.
         */
        return generalError()
    }

    /**
     * Each call reads both strings from the context again and builds a new ErrorMessage.
     */
    fun generalError(): ErrorMessage =
            ErrorMessage(context.getString(R.string.error_general_title),
                    context.getString(R.string.error_general_message))
}
