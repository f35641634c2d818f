/*
 * Checks the texts UnitErrorMessages builds for unit access states. A DurationFormatter registered
 * in Koin prints time left as whole seconds, so the delay texts can be compared exactly.
 * Availability times are built from now() with offsets, covering a unit still closed and one whose
 * opening time has already passed.
 */
package app.navigation

import app.extensions.now
import app.model3.AccessState
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitDelayAvailabilityJson
import mediaui.DurationFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UnitErrorMessagesTest {

    /** Writes a time left as whole seconds. */
    private val durations = object : DurationFormatter {
        // Integer division truncates, so 3 599 999 ms prints as "3599 s".
        override fun formatDuration(milliseconds: Long) = "${milliseconds / 1000} s"
        override fun formatShortDuration(milliseconds: Long) = formatDuration(milliseconds)
        override fun formatTimestamp(milliSeconds: Long) = formatDuration(milliSeconds)
        override fun formatElapsed(milliSeconds: Long) = formatDuration(milliSeconds)
    }

    private val messages = UnitErrorMessages(RuntimeEnvironment.getApplication())

    @Before
    fun koin() {
        // Koin is started before and stopped after each test, so every test sees a container
        // holding only this formatter.
        startKoin { modules(module { single<DurationFormatter> { durations } }) }
    }

    @After
    fun stop() = stopKoin()

    /**
     * The JSON marks the unit as not available and sets availableOn to the given time;
     * AccessDeniedDelayedAvailability wraps it.
     */
    private fun delayedUntil(time: Int) = AccessState.AccessDeniedDelayedAvailability(
        UnitDelayAvailabilityJson().apply { available = false; availableOn = time }
    )

    @Test
    fun aLockedUnitTellsItIsLocked() {
        assertEquals("This unit is currently unavailable offline.", messages.getMessage(AccessState.Locked))
    }

    @Test
    fun aDelayedUnitTellsTheTimeLeftUntilItOpens() {
        val message = messages.getMessage(delayedUntil(now() + 3600))

        // Both 3600 and 3599 are accepted because the clock may pass a second between computing
        // now() + 3600 and building the message, and the formatter truncates to whole seconds.
        assertTrue(message, message.matches(Regex("This unit becomes available in 3(600|599) s\\.")))
    }

    @Test
    fun aDelayedUnitWhoseTimeHasPassedGivesNoTime() {
        assertEquals("This unit is not available yet.", messages.getMessage(delayedUntil(now() - 10)))
    }

    @Test
    fun learningPathsAreNumberedAndJoinedWithOr() {
        // Each Range reports only a max, the course number; min and text are null.
        val course = { id: Int -> object : app.model3.Range {
            override fun getMin(): Int? = null
            override val text: String? = null
            override fun getMax(): Int? = id
        } }

        // The expected text numbers each path's items from 1, puts every item on its own line, and
        // joins the paths with "\n\nor\n\n".
        assertEquals("\n1. Course #7\n\nor\n\n1. Course #8\n2. Course #9",
            messages.formatLearningPaths(listOf(listOf(course(7)), listOf(course(8), course(9)))))
    }
}
