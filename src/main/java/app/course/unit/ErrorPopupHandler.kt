package app.course.unit

import com.ixnolor.android.application.R
import io.reactivex.rxjava3.exceptions.CompositeException
import util.nullable.OptionalResult

/**
 * Shows an error popup for the error held by the result, if there is one.
 */
class `ErrorPopupHandler`(
    private val `owner`: UnitFragment,
) : (OptionalResult<*>) -> Unit {
    override fun invoke(it: OptionalResult<*>) {
        // An empty result means there is no error, so no popup is shown.
        var error = it.value as Throwable?
        error?.let {
            // A composite error is reported by its first inner exception.
            if (it is CompositeException) {
                // An empty inner list keeps the composite error itself.
                it.exceptions.firstOrNull()?.let { throwable ->
                    error = throwable
                }
            }
            // The "unit_not_found" message gets a fixed text. All other messages are mapped from
            // the error.
            val message = when (error!!.message) {
                "unit_not_found" -> owner.getString(R.string.unit_error_type_unit_not_found)
                else -> owner.sheetHolder.value.toErrorMessage(error!!).message
            }
            owner.sheetState.value.create(
                title = message,
                titleRes = R.drawable.ic_popup_error
            )
        }
    }
}
