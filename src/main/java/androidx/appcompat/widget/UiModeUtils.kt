/*
 * Converts second counts to whole minutes or hours, and checks whether a timestamp in seconds
 * lands on tomorrow's date in the device time zone.
 */
package androidx.appcompat.widget

import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Time helpers for the course badges: spans and timestamps are in seconds.
 */
object UiModeUtils {
    /**
     * Truncates: 119 seconds give 1 minute.
     */
    fun minutesUntil(seconds: Long): Long = TimeUnit.SECONDS.toMinutes(seconds)

    fun hoursUntil(seconds: Long): Long = TimeUnit.SECONDS.toHours(seconds)

    /**
     * Whether the timestamp falls on the next calendar day.
     */
    fun isTomorrow(timestamp: Long): Boolean {
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }
        val day = Calendar.getInstance().apply { timeInMillis = TimeUnit.SECONDS.toMillis(timestamp) }
        // The year is compared too, so a timestamp on 1 January checked on 31 December still
        // counts as tomorrow.
        return tomorrow.get(Calendar.YEAR) == day.get(Calendar.YEAR) &&
            tomorrow.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
    }
}
