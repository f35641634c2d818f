/*
 * Tests how ErrorMessageMapper turns errors into a title and message pair built from string
 * resources. A ServerError uses its detail's action when that action has its own text, and
 * otherwise its HTTP status. Other ApiError kinds and any non-API throwable map to their own text
 * or to generalError. The detail helper builds an ErrorDetail carrying only its action, and text
 * builds the expected pair from two resource ids.
 */
package mediaui

import com.ixnolor.android.application.R
import download.state.ApiError
import errors.ActionConfig
import errors.ErrorDetail
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ErrorMessageMapperTest {

    private val context = RuntimeEnvironment.getApplication()
    private val mapper = ErrorMessageMapper(context)

    private fun detail(action: ActionConfig) = object : ErrorDetail {
        override val type = action
    }

    private fun text(title: Int, message: Int) =
        ErrorMessageMapper.ErrorMessage(context.getString(title), context.getString(message))

    @Test
    fun serverErrorTextFollowsItsActionThenItsStatus() {
        // 423 with locked_error and 403 with course_not_active each take the text of their action.
        assertEquals(
            text(R.string.error_system_locked_title, R.string.error_system_locked_message),
            mapper.toErrorMessage(ApiError.ServerError(423, detail(ActionConfig.locked_error), "u"))
        )
        assertEquals(
            text(R.string.error_course_access_title, R.string.error_course_access_message),
            mapper.toErrorMessage(ApiError.ServerError(403, detail(ActionConfig.course_not_active), "u"))
        )
        // Actions without text of their own, or no detail at all: 404 is "not found", anything
        // else a server error.
        assertEquals(
            text(R.string.error_content_not_found_title, R.string.error_content_not_found_message),
            mapper.toErrorMessage(ApiError.ServerError(404, detail(ActionConfig.unknown), "u"))
        )
        // With no detail at all the status decides: 500 is not 404, so it gets the server error
        // text.
        assertEquals(
            text(R.string.error_server_title, R.string.error_server_response_message),
            mapper.toErrorMessage(ApiError.ServerError(500, null, "u"))
        )
    }

    @Test
    fun otherErrorsGetTheirOwnTextOrTheGeneralOne() {
        assertEquals(
            text(R.string.error_connection_offline_title, R.string.error_connection_offline_message),
            mapper.toErrorMessage(ApiError.OfflineError)
        )
        // A cancelled request, a general error with no cause, and a plain exception all give the
        // same general message.
        assertEquals(mapper.generalError(), mapper.toErrorMessage(ApiError.CancelledError))
        assertEquals(mapper.generalError(), mapper.toErrorMessage(ApiError.GeneralError(null)))
        assertEquals(mapper.generalError(), mapper.toErrorMessage(IllegalStateException()))
    }
}
