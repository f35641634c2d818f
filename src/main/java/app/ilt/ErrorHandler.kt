/*
 * Maps each presenter ErrorType to a response for the user. Session-full, expired and permission
 * errors open an error dialog whose title and message come from string resources. Not-in-session,
 * invalid-action and unknown errors are only logged as warnings.
 */
package app.ilt

import app.ilt.UnitPresenter.ErrorType
import com.ixnolor.android.application.R

class ErrorHandler(private val fragment : UnitIltFragment) : (ErrorType) -> Unit {
    override fun invoke(error: ErrorType) {
        when(error) {
            ErrorType.USER_NOT_IN_SESSION -> fragment.logger2.warn("ILT -> Error: ${error.name}")
            // Session full has its own title, while the expired and permission cases share the
            // generic action error title.
            ErrorType.SESSION_FULL -> {
                val title = fragment.getString(R.string.ilt_session_full_title)
                val message = fragment.getString(R.string.ilt_session_full)
                fragment.errorDialog.createDialog(message = message, title = title)
            }
            ErrorType.SESSION_EXPIRED -> {
                val title = fragment.getString(R.string.ilt_action_error_title)
                val message = fragment.getString(R.string.ilt_session_expired)
                fragment.errorDialog.createDialog(message = message, title = title)
            }
            ErrorType.INVALID_PERMISSION -> {
                val title = fragment.getString(R.string.ilt_action_error_title)
                val message = fragment.getString(R.string.ilt_permissions_error)
                fragment.errorDialog.createDialog(message = message, title = title)
            }
            ErrorType.INVALID_ACTION -> fragment.logger2.warn("ILT -> Error: ${error.name}")
            ErrorType.UNKNOWN -> fragment.logger2.warn("ILT -> Error: ${error.name}")
        }
    }
}
