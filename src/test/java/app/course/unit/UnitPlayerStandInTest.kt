/*
 * Tests the unit player as the full application builds it, through StandInPlayer, signed in
 * against PlatformServer. Each test opens a course on a unit and uses `page` to wait until the
 * player shows that unit and its container child matches. The tests then cover the
 * sequential-course restriction, audio pages, completing a checkbox unit, and SCORM packages
 * served by the app's local web server. Setup and teardown are delegated to StandInPlayer, whose
 * `await` drives the main looper between polls.
 */
package app.course.unit

import android.widget.TextView
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The unit player as the app builds it (its view models from the app's definitions, the platform's unit
 * repository behind them), signed in as lina against the platform's stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoLorApplication::class)
class UnitPlayerStandInTest {

    /**
     * A new StandInPlayer per test instance, started and stopped around each test.
     */
    private val standIn = StandInPlayer()
    private val server = standIn.server
    /**
     * Lazy, so the store sign-in happens only in tests that use it, and after the server has
     * started.
     */
    private val lina by lazy { standIn.lina }

    @Before
    fun start() = standIn.start()

    @After
    fun stop() = standIn.stop()

    private fun <T> await(what: () -> T?): T = standIn.await(what)

    private fun open(courseId: Int, unitId: Int) = standIn.open(courseId, unitId)

    /** The page of [unitId] once it shows [what]. */
    private fun <T> UnitFragment.page(unitId: Int, what: (androidx.fragment.app.Fragment) -> T?) = await {
        // Both the unit id and the container child must match. While the player is still on
        // another unit, or the page has not yet attached its child, the result is null and polling
        // goes on.
        findCurrentFragment()?.takeIf { it.viewModel.state.unit?.getId() == unitId }
            ?.childFragmentManager?.findFragmentById(R.id.container_unit)?.let(what)
    }

    /**
     * Null until the page's view exists and holds the bottom text view, which keeps the caller
     * polling.
     */
    private fun message(page: androidx.fragment.app.Fragment) = page.view?.findViewById<TextView>(R.id.text_bottom)?.text?.toString()

    @Test
    fun aUnitOfASequentialCourseOpenedBeforeTheUnitBeforeItIsCompletedShowsItsRestriction() {
        // Unit 1203 follows 1202 in this course, and 1202 has not been completed yet.
        val player = open(103, 1203)

        // Succeeds only when the bottom text equals the sequential-rule string resolved from the
        // page's own resources.
        player.page(1203) { page -> message(page)?.takeIf { it == page.getString(R.string.unit_cannot_be_viewed_sequential_rule) } }
    }

    @Test
    fun anOldAudioPageOpensInTheAudioPlayer() {
        // Unit 1201 of course 103 must be shown by VideoAndAudioFragment.
        open(103, 1201).page(1201) { it as? app.player.controls.VideoAndAudioFragment }
    }

    @Test
    fun completingACheckboxUnitReportsItCompletedAndOpensTheUnitItHeldClosed() {
        // The course's first unit is done already; its second, a checkbox unit, is open.
        server.store.updateUnits(lina, mutableMapOf("units" to listOf(mutableMapOf<String, Any?>("id" to 1201, "course_id" to 103, "status" to "completed"))))
        // Set before opening, so the player loads progress in which 1201 is already completed.
        val player = open(103, 1202)
        val page = player.page(1202) { it as? app.ixtador.IxtaDorFragment }
        // The browser tells the page it has loaded (no page loads under Robolectric's WebView).
        val web = page.getState().state.webView!!
        // Waits until the WebView has been asked to load some URL, and hands that URL to
        // onPageFinished.
        val url = await { shadowOf(web).lastLoadedUrl }
        shadowOf(web).webViewClient.onPageFinished(web, url)
        // The button label appears only once the page has reported loading.
        await { player.pageController!!.button.text.isNotEmpty() }
        assertEquals(player.getString(R.string.unit_complete), player.pageController!!.button.text.toString())
        // The next unit is closed behind it.
        assertFalse(player.binding.buttonNext.isEnabled)

        player.pageController!!.button.performClick()

        // Polls the server's record until the click's report has reached it.
        await { server.store.unitFor(lina, 103, 1202)["completion_status"] == "completed" }
        // The player moves on to the next unit, which now opens its page.
        player.page(1203) { it as? app.ixtador.IxtaDorFragment }
    }

    @Test
    fun aScormUnitIsDownloadedUnpackedAndItsFilesServedByTheLocalWebServer() {
        // Course 102's unit 1103 is the SCORM unit, as CourseViewModelTest lists.
        val page = open(102, 1103).page(1103) { it as? app.scorm.IxtaDorFragment }

        // The page loads the launch page written beside the package's files: the package's first
        // page, with the SCORM API (scorm.js) and the web libraries copied from the app's assets.
        val launcher = java.net.URL(await { shadowOf(page.viewModel.state.mainWebView).lastLoadedUrl })
        // Only the file name is compared; the directory before it is not checked.
        assertEquals("android-scorm-launcher-v1.html", launcher.path.substringAfterLast('/'))
        // The launcher's contents are fetched over HTTP from the local web server, which also
        // proves that it serves them.
        assertTrue(launcher.readText().contains("<iframe src=\"lesson/index.html\""))
        assertTrue(java.net.URL(launcher, "scorm.js").readText().contains("LMSCommit"))
        assertTrue(java.net.URL(launcher, "jquery.min.js").readText().contains("jQuery"))
        // Relative URLs resolve against the launcher's directory, so this reads the package's own
        // page byte for byte.
        assertEquals("<h1>Security</h1><p>Lock your screen.</p>", java.net.URL(launcher, "lesson/index.html").readText())
    }

    @Test
    fun aScormUnitShownAgainKeepsThePageItHasLoaded() {
        val page = open(102, 1103).page(1103) { it as? app.scorm.IxtaDorFragment }
        val web = page.viewModel.state.mainWebView!!
        // Waits for the first load, so the later `about:blank` is the last URL.
        await { shadowOf(web).lastLoadedUrl }
        // Where the learner has got to in the package.
        web.loadUrl("about:blank")

        // Suspending and displaying again stands for the unit page being hidden and shown once
        // more.
        page.onUnitSuspend()
        page.onUnitDisplay()
        // About five seconds of looper time in 50 rounds, with real sleeps, giving any delayed
        // reload time to happen.
        repeat(50) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(20) }

        // Still `about:blank` means displaying again did not reload the launcher.
        assertEquals("about:blank", shadowOf(web).lastLoadedUrl)
    }
}
