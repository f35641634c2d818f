/*
 * Holds one named statistic with its value, unit type and change percentage, and adapts it to
 * Stat: threshold reads changePercentage, unit reads type, and count is derived from name.
 */
package com.ixnolor.android.core.platform.data.entities.generated.domain

import com.squareup.moshi.JsonClass
import app.report.ColorState
import app.report.MetricUnit
import app.report.Stat

@JsonClass(generateAdapter = true)
class DomainStatisticJson: Stat {

    var changePercentage: Double? = null

    override val threshold: Double?
        get() = changePercentage

    /**
     * The level depends on name alone; e.g. active_users gives 3, logins_today gives 2, and a null
     * name or any ColorState not listed here falls to else and gives 4.
     */
    override val count: Int
        get() {
            return when(this.name) {
                ColorState.active_users -> 3
                ColorState.active_courses -> 3
                ColorState.assigned_courses -> 3
                ColorState.course_completions -> 3
                ColorState.in_progress -> 3
                ColorState.training_time -> 3
                // The three "today" names share level 2.
                ColorState.logins_today -> 2
                ColorState.users_with_activity_today -> 2
                ColorState.course_completions_today -> 2
                // The "this week" names form level 1.
                ColorState.logins_this_week -> 1
                ColorState.users_with_activity_this_week -> 1
                ColorState.course_completions_this_week -> 1
                else -> 4
            }
        }

    override var name: ColorState? = null

    var type: MetricUnit? = null

    override val unit: MetricUnit?
        get() = type

    override var value: Double? = null
}
