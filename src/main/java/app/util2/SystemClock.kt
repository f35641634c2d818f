package app.util2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Provides access to absolute device time.
 */
interface Clock {

    /**
     * Returns the number of seconds elapsed since the epoch in epoch time.
     */
    fun currentSeconds(): Long

    /**
     * Formats a timestamp as a date and time string.
     */
    fun formatTime(timeSecond: Int): String
}


/**
 * The actual implementation of the `Clock` interface based on
 * system time.
 */
class SystemClock : Clock {

    /**
     * SimpleDateFormat is not thread-safe, and this one instance is shared across calls.
     */
    private val formatter = SimpleDateFormat("dd/MM/yyyy, HH:mm:ss", Locale.ROOT)

    override fun currentSeconds(): Long {
        // Integer division truncates: 1999 ms gives 1 second.
        return System.currentTimeMillis() / 1000
    }

    /**
     * Returns formatted date for a timestamp.
     */
    override fun formatTime(timeSecond: Int): String = formatter.format(Date(timeSecond.toLong() * 1000)).toString()
}
