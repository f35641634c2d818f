/*
 * Drives UnitState for a QuizSheet set up as a timed unit. Once active and in phase 2, its
 * countdown runs for orderIndex seconds and, when it ends, marks the unit completed. Moving to
 * phase 3 stops the countdown, sets totalSeconds to 0 and leaves the unit not completed.
 */
package unit.ui

import android.os.Looper
import app.data.realm.QuizSheet
import app.model3.CompletionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UnitStateTest {

    /** A unit completed by a timer of the given seconds. */
    private fun timedUnit(seconds: Int) = QuizSheet().apply {
        inputKind = "time"
        // The timer length is read from orderIndex, so timedUnit(1) gives totalSeconds 1.
        orderIndex = seconds
    }

    @Test
    fun aTimedUnitOnScreenIsCompletedWhenItsTimeRunsOut() {
        val state = UnitState()
        state.unit = timedUnit(1)
        state.active = true

        state.phase = 2
        assertTrue(state.running)
        assertEquals(1, state.totalSeconds)

        // The countdown reads the wall clock; its ticks run on the main looper.
        Thread.sleep(1100)
        // Idling for one second runs the ticks queued on the paused main looper; with 1.1 s
        // already passed on the wall clock, the 1-second timer has run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertTrue(state.expired)
        assertFalse(state.running)
        assertEquals(CompletionState.completed, state.unit?.getCompletion())
    }

    @Test
    fun leavingTheScreenResetsTheCountdown() {
        val state = UnitState()
        state.unit = timedUnit(60)
        state.active = true
        state.phase = 2

        state.phase = 3

        assertFalse(state.running)
        assertEquals(0, state.totalSeconds)
        assertEquals(null, state.unit?.getCompletion())
    }
}
