/*
 * Builds ILT unit JSON by hand and checks the status UnitInfo.from derives from it and from the
 * unit's completion. unit() gives one multisession with the learner registered in a single
 * 60-minute session whose start the test picks. An instructor reply can be added.
 */
package app.ilt

import app.model3.CompletionState
import com.ixnolor.android.core.platform.data.entities.generated.unit.ILTJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.ILTMultisessionJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.ILTRegistrationJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.ILTSessionJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.InstructorReplyJson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ILT page's state as it is read from the unit's multisessions and the instructor's reply. */
@RunWith(RobolectricTestRunner::class)
class UnitInfoTest {

    /** A unit with one multisession the learner is registered in, which started at [start]. */
    private fun unit(start: Int, reply: InstructorReplyJson? = null) = ILTJson().apply {
        _instructor_reply = reply
        _multisessions = listOf(ILTMultisessionJson().apply {
            id = 7
            _registration = ILTRegistrationJson(registered = true)
            // The session reuses the multisession's id 7.
            _sessions = listOf(ILTSessionJson(id = 7, start_timestamp = start, duration_minutes = 60, unit_id = 1105))
        })
    }

    @Test
    fun aGradedCompletedUnitCarriesTheInstructorsGradeAndComments() {
        val reply = InstructorReplyJson().apply { grade = 80; comments = "Well done" }

        // A completed unit with a reply gives a Warning carrying the grade as its code and the
        // comments as its message. The cast throws for any other status.
        val status = UnitPresenter.UnitInfo.from(unit(1_690_000_000, reply), 102, CompletionState.completed).status as UnitState.Warning

        assertEquals(80, status.code)
        assertEquals("Well done", status.message)
    }

    @Test
    fun aRegisteredSessionThatIsOverAwaitsTheInstructorsReply() {
        // The incomplete unit has no reply in both cases and only the start differs: the earlier
        // start gives Pending, the later one Registered.
        assertEquals(UnitState.Pending, UnitPresenter.UnitInfo.from(unit(1_690_000_000), 102, CompletionState.incomplete).status)
        assertEquals(UnitState.Registered, UnitPresenter.UnitInfo.from(unit(2_100_000_000), 102, CompletionState.incomplete).status)
    }
}
