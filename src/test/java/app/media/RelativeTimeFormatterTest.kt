/*
 * Checks that a moment one day, five minutes and thirty seconds ahead, given in epoch seconds,
 * formats as "1d 5m". The zero hours are left out and the seconds are dropped.
 */
package app.media

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The time left of a test, as the app's container formats it (mediaui.DurationFormatter). */
@RunWith(RobolectricTestRunner::class)
class RelativeTimeFormatterTest {

    @Test
    fun aDayAndSomeMinutesLeftLeaveTheZeroHoursOut() {
        val inADayAndFiveMinutes = System.currentTimeMillis() / 1000 + 86_400 + 5 * 60 + 30

        val left = RelativeTimeFormatter(RuntimeEnvironment.getApplication()).formatDuration(inADayAndFiveMinutes)

        assertEquals("1d 5m", left)
    }
}
