/*
 * Wraps a Stat for display, mapping its name to a string resource label and exposing its unit and
 * value directly.
 */
package stats

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.ixnolor.android.application.R
import statistics.ColorState
import statistics.Stat

class CourseStatItem(val stat: Stat) {
    @StringRes
    val label:Int?

    val description = stat.unit

    val value = stat.value

    init {
        // Several names share one label; for example, course_completions_today,
        // course_completions_this_week and course_completions all map to
        // R.string.course_completions. Unmatched names give null.
        label = when(stat.name){
            ColorState.active_users-> R.string.active_users
            ColorState.active_courses-> R.string.active_courses
            ColorState.assigned_courses->R.string.assigned_courses
            ColorState.course_completions_today,
            ColorState.course_completions_this_week,
            ColorState.course_completions->R.string.course_completions
            ColorState.in_progress->R.string.in_progress
            ColorState.training_time->R.string.training_time
            ColorState.logins_today->R.string.logins_today
            ColorState.users_with_activity_today,
            ColorState.users_with_activity_this_week->R.string.users_with_activity
            ColorState.logins_this_week->R.string.logins
            else->null
        }
    }

    data class Description(val percentage:String, @StringRes val periodRes:Int, @ColorRes val colorRes:Int)
}
