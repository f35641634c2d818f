/*
 * Maps a unit's access state to a popup icon and a localized message, and formats learning paths
 * as numbered text. Strings come from the context. The duration formatter is fetched from Koin
 * lazily, only when one of the two time-based messages is built.
 */
package app.navigation

import android.content.Context
import app.contract.UnitAccessStatusHelper
import app.extensions.now
import app.model3.AccessState
import app.model3.Range
import com.ixnolor.android.application.R
import mediaui.DurationFormatter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class UnitErrorMessages(val context: Context) : UnitAccessStatusHelper, KoinComponent {
    /**
     * A synchronized lazy resolves the formatter once, even if several threads read it at the same
     * time.
     */
    val durationFormatter: Lazy<DurationFormatter> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<DurationFormatter>()
    }

    /**
     * Available and null give no icon. Unavailable gets the mobile icon, hidden and pending get
     * the error icon, and every other state shows the large lock.
     */
    override fun getIcon(state: AccessState?): Int? {
        return when (state) {
            AccessState.Available -> null
            AccessState.Unavailable -> R.drawable.ic_popup_mobile_unavailable
            AccessState.Locked -> R.drawable.ic_popup_lock_big
            AccessState.Expired -> R.drawable.ic_popup_lock_big
            AccessState.Hidden -> R.drawable.ic_popup_error
            AccessState.Pending -> R.drawable.ic_popup_error
            is AccessState.AccessDeniedPrerequisitesRule -> R.drawable.ic_popup_lock_big
            AccessState.Closed -> R.drawable.ic_popup_lock_big
            is AccessState.AccessDeniedDelayedAvailability -> R.drawable.ic_popup_lock_big
            is AccessState.CourseAccessExpired -> R.drawable.ic_popup_lock_big
            is AccessState.Completed -> R.drawable.ic_popup_lock_big
            is AccessState.Failed -> R.drawable.ic_popup_lock_big
            is AccessState.Ready -> R.drawable.ic_popup_lock_big
            is AccessState.CourseAccessPendingStart -> R.drawable.ic_popup_lock_big
            is AccessState.Archived -> R.drawable.ic_popup_lock_big
            null -> null
        }
    }

    /**
     * Each path is numbered from 1, and paths are separated by the localized "or" line. For paths
     * [A, B] and [C] the result is "\n1. A\n2. B", then the separator, then "\n1. C". An empty
     * list gives an empty string.
     */
    override fun formatLearningPaths(learningPaths: List<List<Range>>): String {
        var text = ""
        var or = ""
        learningPaths.forEach { list ->
            text += or
            // Numbering only advances for entries that are actually listed
            var position = 1
            // A range uses its text, or else the course label followed by its max value; a range
            // with neither is skipped and takes no number.
            list.forEach { range ->
                val rangeText = range.text ?: range.getMax()?.let { values ->
                    context.getString(R.string.learning_path_course_with_id) + "$values"
                }
                rangeText?.let {
                    text += "\n" + position + ". " + it
                    position++
                }
            }
            // The separator is assigned after the first path, so nothing precedes the first one.
            or = "\n\n${context.getString(R.string.learning_path_or)}\n"
        }
        return text
    }

    override fun getMessage(state: AccessState?): String = when (state) {
        // Available and null both map to an empty message.
        AccessState.Available -> ""
        AccessState.Unavailable -> context.getString(R.string.unit_error_type_not_supported_on_mobile)
        AccessState.Locked -> context.getString(R.string.unit_error_currently_unavailable_offline)
        AccessState.Expired -> context.getString(R.string.unit_error_type_unavailable_offline)
        AccessState.Hidden -> context.getString(R.string.unit_error_type_course_not_found)
        AccessState.Pending -> context.getString(R.string.unit_error_type_unit_not_found)
        is AccessState.AccessDeniedPrerequisitesRule -> context.getString(R.string.unit_error_type_prerequisites_required)
        AccessState.Closed -> context.getString(R.string.unit_cannot_be_viewed_sequential_rule)
        is AccessState.AccessDeniedDelayedAvailability -> {
            // The remaining time is the delay's count minus now(), taken as seconds; a missing
            // delay gives 0. A count 90 above now formats 90000 ms into the restriction text,
            // while zero or negative falls back to the offline text.
            val secondsLeft = state.delayAvailability?.getCount()?.minus(now()) ?: 0
            if (secondsLeft * 1000L > 0) {
                context.getString(R.string.unit_error_time_restriction).format(
                    durationFormatter.value.formatTimestamp(secondsLeft * 1000L)
                )
            } else {
                context.getString(R.string.unit_error_time_restriction_offline)
            }
        }
        is AccessState.CourseAccessExpired -> context.getString(R.string.error_course_access_expired)
        is AccessState.Completed,
        is AccessState.Failed,
        is AccessState.Ready,
        is AccessState.Archived -> {
            // Completed, failed, ready and archived states share the generic access message.
            context.getString(R.string.error_course_access_message)
        }
        is AccessState.CourseAccessPendingStart -> {
            // The availability's max value goes to formatDuration for the delayed-start text;
            // without it, the generic access message is used.
            val assetNames = state.availability?.maxValue?.let { daysLeft ->
                val daysLeftText = durationFormatter.value.formatDuration(daysLeft.toLong())
                context.getString(R.string.error_course_delayed_availability, daysLeftText)
            } ?: context.getString(R.string.error_course_access_message)
            assetNames
        }
        null -> ""
    }
}
