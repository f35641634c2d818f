/*
 * Exercises the instructor-led training unit 1105 of course 102 through the app's screens. Helpers
 * read and edit the server's in-memory store: registeredOnServer reads the registration flag from
 * the unit as it is served to the user, and session() returns the stored session map so a test can
 * add a registration or move its timestamps before openWorkshop loads the page. openWorkshop signs
 * in, opens the unit from the course list and waits until its sessions are listed. button()
 * scrolls each row into view in turn to reach a session's action button by its id.
 */
package start

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.course.unit.UnitFragment
import app.ilt.IltSessionViewHolder
import app.ilt.UnitIltFragment
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.asList
import stubs.server.asObj
import stubs.server.asObjs
import stubs.server.int

/**
 * Lina's instructor-led workshop (course 102, unit 1105) from the start, through the app's screens,
 * against the platform's stand-in: its sessions listed, a begun one refused with its message and one
 * registered to; a registration in a session begun over 900 s ago that the page no longer lets her drop;
 * her webinar joined at its address; Omar's workshop, graded by the instructor, with its grade and comments.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoLorApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartIltTest : StartedApp() {

    /**
     * Resolved once from the token and reused by every helper; !! fails at once if the stored user
     * is absent.
     */
    private val lina by lazy { stored { userForToken("key-lina-2")!! } }

    /** Whether the stand-in holds Lina registered in [sessionId] of the workshop. */
    private fun registeredOnServer(sessionId: Int) = stored { unitFor(lina, 102, 1105) }["ilt"].asObj()!!["multisessions"].asObjs()
        .first { it["id"].int() == sessionId }["registration"].asObj()!!["registered"] == true

    /** The Compliance course as the stand-in's store holds it, and session [id] of its workshop. */
    private val compliance by lazy { storedCourses().first { it["id"].int() == 102 } }
    /**
     * Returns the live map in the stored course, so writing to it changes what the server serves;
     * first throws if unit 1105 or the session id is missing.
     */
    private fun session(id: Int) = compliance["units"].asObjs().first { it["id"].int() == 1105 }["sessions"].asObjs().first { it["id"].int() == id }

    @Test
    fun theWorkshopsSessionsAreListedABegunOneRefusesHerWithItsMessageAndOneIsRegisteredTo() {
        val page = openWorkshop()
        // Before any registration the user sees three sessions.
        assertEquals(3, page.adapter.itemCount)

        // Last year's workshop has begun: the stand-in refuses it and the page says why.
        button(page.binding.recyclerViewIlt, 503).performClick()
        // The refusal appears in dialog fragments tagged "DefaultAlertDialog-…"; texts from all of
        // them are gathered, and takeIf yields null while none has text yet, so await retries.
        val refusal = await {
            page.requireActivity().supportFragmentManager.fragments.filter { it.tag?.startsWith("DefaultAlertDialog-") == true }
                .flatMap { f -> f.view?.let(::texts).orEmpty() }.takeIf { it.isNotEmpty() }
        }
        // The dialog shows ilt_session_expired, and the store still holds no registration for
        // session 503.
        assertTrue(refusal.contains(page.getString(R.string.ilt_session_expired)))
        assertFalse(registeredOnServer(503))

        button(page.binding.recyclerViewIlt, 502).performClick()

        // The registration reaches the store before the page is checked.
        await { registeredOnServer(502) }
        // After registering, the list narrows to one item, the registered session, and its button
        // reads "Join".
        await { page.adapter.itemCount == 1 }
        assertEquals("Join", button(page.binding.recyclerViewIlt, 502).text.toString())
    }

    @Test
    fun longAfterHerSessionBeganTheWorkshopNoLongerLetsHerUnregister() {
        // Lina registered in last year's workshop, moved to have begun 1000 s ago (the stand-in
        // takes no registration once a session has begun).
        session(503).run {
            // The session's registered list gains an entry, so the page opens with the user
            // already registered.
            this["registered"].asList() += 2
            // This is Unix seconds: current milliseconds divided by 1000, minus 1000, so the start
            // lies 1000 s in the past.
            this["start_timestamp"] = (System.currentTimeMillis() / 1000 - 1000).toInt()
        }
        val page = openWorkshop()
        // The Unregister button is on the UnitFragment's page controller, not on the ILT page
        // itself.
        val bar = find<UnitFragment>(page.requireActivity())!!.pageController!!

        assertEquals(1, page.adapter.itemCount)
        // The label is still "Unregister" but the button is GONE, and the store keeps the
        // registration.
        assertEquals("Unregister", bar.button.text.toString())
        assertEquals(View.GONE, bar.button.visibility)
        assertTrue(registeredOnServer(503))
    }

    @Test
    fun herWebinarsJoinOpensItsAddressOnceItsEarliestJoinTimeHasPassed() {
        // Lina registered in the online workshop, which can be joined from a minute ago.
        session(502).run {
            this["registered"].asList() += 2
            // Sixty seconds before now, so the earliest join time has already passed when the page
            // opens.
            this["earliest_join_timestamp"] = (System.currentTimeMillis() / 1000 - 60).toInt()
        }
        val page = openWorkshop()

        button(page.binding.recyclerViewIlt, 502).performClick()

        // Robolectric records the started activity, and nextStartedActivity is null until the
        // click has started it, so await retries; its data is session 502's meeting address.
        assertEquals("https://meet.acme.example/502", await { shadowOf(page.requireActivity()).nextStartedActivity }.dataString)
    }

    @Test
    fun aGradedWorkshopShowsTheInstructorsGradeAndComments() {
        // Omar, graded by the instructor in last year's workshop (the seed), given a place in the course.
        compliance["learners"].asList() += 3
        val page = openWorkshop("omar", "omar-learns-3")
        val passed = button(page.binding.recyclerViewIlt, 503)
        assertEquals("Passed", passed.text.toString())
        // The row shows the grade as "Grade: 85" next to the "Passed" action.
        assertTrue(texts(page.binding.recyclerViewIlt).contains("Grade: 85"))

        passed.performClick()

        // The instructor's comments appear anywhere in the window once the passed button is
        // tapped.
        await { texts(page.requireActivity().window.decorView).contains("Well argued, and a fine summary.") }
    }

    /** [user] signed in, the workshop opened from the Compliance course's units: its ILT page, its sessions in. */
    private fun openWorkshop(user: String = "lina", password: String = "lina-learns-2"): UnitIltFragment {
        val activity = startMain(null)
        signIn(activity, user, password)
        val units = openCourse(activity, "Compliance").binding.recyclerViewUnits
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the unit at position 4 is scrolled to and the looper run first.
        units.scrollToPosition(4)
        idle()
        await { units.findViewHolderForAdapterPosition(4) }.itemView.performClick()
        val player = await { find<UnitFragment>(activity) }
        // The cast yields null until the page shown for unit 1105 is the ILT fragment.
        val page = await { shownPage(player, 1105) as? UnitIltFragment }
        // The sessions arrive after the page does.
        await { page.adapter.itemCount > 0 }
        return page
    }

    /** The action button of session [id], its row scrolled into view. */
    private fun button(list: RecyclerView, id: Int) = await {
        (0 until list.adapter!!.itemCount).firstNotNullOfOrNull { row ->
            list.scrollToPosition(row)
            // Runs the scroll and layout before the row's view holder is read; a row without
            // session id in its viewCache gives null, and await retries until one matches.
            idle()
            (list.findViewHolderForAdapterPosition(row) as? IltSessionViewHolder)?.viewCache?.get(id)?.buttonAction
        }
    }
}
