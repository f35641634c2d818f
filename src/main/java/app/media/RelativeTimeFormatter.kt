/*
 * Turns epoch seconds and millisecond spans into short, localized text. Remaining time becomes
 * day, hour and minute parts; past times become a PrettyTime phrase or a just-now string; dates
 * become numeric day, month and year. Unit abbreviations are read from string resources on every
 * call, and pt builds a new PrettyTime on every access.
 */
package app.media

import android.content.Context
import android.text.format.DateFormat
import com.ixnolor.android.application.R
import mediaui.DurationFormatter
import org.ocpsoft.prettytime.PrettyTime
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class RelativeTimeFormatter(private val context: Context) : DurationFormatter {

    private val pt: PrettyTime
        get() {
            // Two Greek and two Japanese language tags are swapped for fixed Locale values. If
            // PrettyTime construction throws, English is used instead.
            val locale = when (Locale.getDefault().toLanguageTag()) {
                "el-GR", "el-el" -> Locale("el_gr")
                "ja-JP", "ja-ja" -> Locale("ja_jp")
                else -> Locale.getDefault()
            }

            return try {
                PrettyTime(locale)
            } catch (e: Throwable) {
                PrettyTime(Locale.ENGLISH)
            }
        }

    override fun formatDuration(epochSecond: Long): String {
        // This is the number of seconds until epochSecond; hours and minutes are remainders within
        // the day and the hour. For example, 90061 s gives 1 day, 1 hour and 1 minute, with the
        // last second dropped. A past time gives zero or negative parts, and so an empty string.
        val future = epochSecond - System.currentTimeMillis() / 1000
        val days = TimeUnit.SECONDS.toDays(future).toInt()
        val hours = TimeUnit.SECONDS.toHours(future) - TimeUnit.DAYS.toHours(days.toLong())
        val minutes = TimeUnit.SECONDS.toMinutes(future) - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(future))
        val dayAbbreviation = context.getString(R.string.test_time_days_abbreviation)
        val hourAbbreviation = context.getString(R.string.test_time_hours_abbreviation)
        val minuteAbbreviation = context.getString(R.string.test_time_minutes_abbreviation)

        // Zero parts are left out; for example, 1 day, 0 hours and 5 minutes prints only days and
        // minutes.
        return when {
            days > 0 && hours > 0 && minutes > 0 -> "$days$dayAbbreviation $hours$hourAbbreviation $minutes$minuteAbbreviation"
            days > 0 && minutes > 0 -> "$days$dayAbbreviation $minutes$minuteAbbreviation"
            days > 0 && hours > 0 -> "$days$dayAbbreviation $hours$hourAbbreviation"
            hours > 0 && minutes > 0 -> "$hours$hourAbbreviation $minutes$minuteAbbreviation"
            hours > 0 -> "$hours$hourAbbreviation"
            minutes > 0 -> "$minutes$minuteAbbreviation"
            else -> ""
        }
    }

    override fun formatShortDuration(epochSecond: Long): String =
        if (System.currentTimeMillis() / 1000 - epochSecond < 60) {
            context.getString(R.string.just_now)
        } else {
            val time = pt
            // A formatting failure becomes an empty string.
            val formatted = try {
                time.format(Date(epochSecond * 1000))
            } catch (e: Throwable) {
                null
            }
            formatted ?: ""
        }

    override fun formatTimestamp(milliSecond: Long): String {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(milliSecond)
        val days = TimeUnit.SECONDS.toDays(seconds).toInt()
        val hours = TimeUnit.SECONDS.toHours(seconds) - TimeUnit.DAYS.toHours(days.toLong())
        val minutes = TimeUnit.SECONDS.toMinutes(seconds) - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(seconds))
        val dayAbbreviation = context.getString(R.string.test_time_days_abbreviation)
        val hourAbbreviation = context.getString(R.string.test_time_hours_abbreviation)
        val minuteAbbreviation = context.getString(R.string.test_time_minutes_abbreviation)

        // Unlike formatDuration, minutes are dropped whenever days and hours are both non-zero, so
        // 90061000 ms gives only days and hours.
        return when {
            days > 0 && hours > 0 -> "$days$dayAbbreviation $hours$hourAbbreviation"
            days > 0 && minutes > 0 -> "$days$dayAbbreviation $minutes$minuteAbbreviation"
            hours > 0 && minutes > 0 -> "$hours$hourAbbreviation $minutes$minuteAbbreviation"
            hours > 0 -> "$hours$hourAbbreviation"
            minutes > 0 -> "$minutes$minuteAbbreviation"
            else -> ""
        }
    }

    override fun formatElapsed(milliSecond: Long): String {
        // The argument is scaled from seconds to milliseconds before formatting. Only a default
        // locale equal to Locale.US gets month-first order.
        return DateFormat.format(
            if (Locale.getDefault() == Locale.US) "MM/dd/yyyy" else "dd/MM/yyyy",
            TimeUnit.SECONDS.toMillis(milliSecond)
        ).toString()
    }
}
