/*
 * Drives quizzes and the audio player from the app's start and checks both the app's state and
 * what the server stored. openUnit signs in, opens a course and one of its units, and returns the
 * activity with the unit's shown page. startTimedQuiz first writes a timeLimit into the unit's
 * options on the server, then opens and starts the quiz. Quiz outcomes are read from the rating
 * prompt's score, which moves by 5 each way, and from the server's unit record. The podcast test
 * binds AudioAndroidService through Robolectric and steps the activity through its lifecycle so
 * playback passes to the service and back.
 */
package start

import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.course.unit.UnitFragment
import app.media.RatingPromptPresenter
import app.player.controls.VideoAndAudioFragment
import app.test.UnitTestBeginEndFragment
import app.test2.TestFragment
import app.unit.answers2.QuestionOrderFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import com.ixnolor.android.core.application.ui.questions.QuestionSubmitButton
import com.ixnolor.android.core.application.util.impl.AudioAndroidService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.asObjs
import stubs.server.int
import stubs.server.obj
import testreport.TestReportFragment

/**
 * A timed quiz and an audio unit's player from the app's start: the quiz's time running out (failed in
 * the app as on the platform), a first attempt over its pass mark completed in both, a seek
 * from the player's time bar and the background audio service while the app is away.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoLorApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartQuizTest : StartedApp() {

    /** Lina signed in, the unit of [title] in [course] opened in the unit player: its page, once its content is in. */
    private fun openUnit(course: String, title: String, unitId: Int): Pair<FragmentActivity, Fragment> {
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        val list = openCourse(activity, course).binding.recyclerViewUnits
        (0 until list.childCount).map(list::getChildAt).first { title in texts(it) }.performClick()
        val player = await { find<UnitFragment>(activity) }
        // shownPage is waited on until it has a view, so callers can read its views at once.
        return activity to await { shownPage(player, unitId)?.takeIf { it.view != null } }
    }

    @Test
    fun aTimedQuizWhoseTimeRunsOutIsSubmittedWithTheAnswerGivenSoFar() {
        // Five seconds is short enough for the real-clock countdown to run out during the test.
        val test = startTimedQuiz(5)
        assertTrue(test.getBinding().textTimer.isShown)

        // "Five" picked; nothing else answered before the time is up (real seconds: the countdown reads the clock).
        val answers = await { test.childFragmentManager.findFragmentByTag("f0")?.view }.findViewById<RecyclerView>(R.id.recycler_answers)
        // The score is kept before the quiz ends, so the test checks the change, not an absolute
        // value.
        val rating = test.getViewModel().moodManager as RatingPromptPresenter
        val before = rating.ratingScore
        // Adapter position 1 is the second answer; waiting for its holder covers the list not yet
        // laid out.
        await { answers.findViewHolderForAdapterPosition(1) }.itemView.performClick()
        // The result shows once the time has run out, without any submit from the test.
        await { test.getBinding().textResult.takeIf { it.isShown } }

        // A fail lowers the rating score by 5.
        assertEquals(before - 5f, await { rating.ratingScore.takeIf { it != before } })
        assertEquals("0:00 left", test.getBinding().textTimer.text.toString())
        assertEquals("Your answers were submitted.", test.getBinding().textResult.text.toString())
        val lina = stored { userForToken("key-lina-2")!! }
        // One of three right is 33%, under the pass mark, and the attempt is the first.
        val unit = stored { unitFor(lina, 102, 1101) }
        // One of three right: under the pass mark.
        assertEquals(listOf(1, 33, "failed"), listOf(unit["attempts_so_far"].int(), unit["completion_score"].int(), unit["completion_status"]))
    }

    @Test
    fun aFirstAttemptOverThePassMarkIsCompletedInTheAppAsOnThePlatform() {
        // The app scores it itself, by the correct answers that come with the unit.
        val (activity, start) = openUnit("Compliance", "Policy quiz", 1101)
        (start as UnitTestBeginEndFragment).getBinding().buttonStart.performClick()
        // The pager's item count above zero means the questions have loaded.
        val test = await { find<TestFragment>(activity)?.takeIf { it.pagerAdapter.itemCount > 0 } }

        // Two of three right (67%, over the pass mark of 60): "Five", then the steps put in their order, and submitted.
        val answers = await { test.childFragmentManager.findFragmentByTag("f0")?.view }.findViewById<RecyclerView>(R.id.recycler_answers)
        await { answers.findViewHolderForAdapterPosition(1) }.itemView.performClick()
        // Next twice moves from the first question to the third, leaving the second unanswered;
        // idle lets each page switch settle.
        repeat(2) { test.getBinding().buttonNext.performClick(); idle() }
        // move(2, 1) puts the third item second, and dropped() ends the drag, as a finished drag
        // of that row would.
        await { test.childFragmentManager.findFragmentByTag("f2") as? QuestionOrderFragment }.answersAdapter.run { move(2, 1); dropped() }
        // The third page must be resumed before its submit button is used.
        val page = await { test.childFragmentManager.findFragmentByTag("f2")?.takeIf { it.isResumed }?.view }
        val rating = test.getViewModel().moodManager as RatingPromptPresenter
        val before = rating.ratingScore
        // The click goes to the morphable button inside QuestionSubmitButton.
        page.findViewById<QuestionSubmitButton>(R.id.button_submit).morphableButton!!.performClick()
        await { test.getBinding().textResult.takeIf { it.isShown } }

        val unit = stored { unitFor(userForToken("key-lina-2")!!, 102, 1101) }
        // Two of three is 66.7%, stored as 67, over the pass mark of 60, so the unit is completed.
        assertEquals(listOf(67, "completed"), listOf(unit["completion_score"].int(), unit["completion_status"]))
        // The app counts it completed too: the rating prompt's score goes up by 5.
        assertEquals(before + 5f, await { rating.ratingScore.takeIf { it != before } })
    }

    @Test
    fun aTimedQuizSubmittedBeforeItsTimeIsUpCountsNoFurtherAndItsReportStaysOpen() {
        // 600 seconds cannot run out during the test, so any later change to the timer would come
        // from a countdown still running.
        val test = startTimedQuiz(600)
        // The first question's own submit ends the quiz at once.
        await { test.childFragmentManager.findFragmentByTag("f0")?.view }.findViewById<View>(R.id.submit_button).performClick()
        await { test.getBinding().textResult.takeIf { it.isShown } }

        // A second later the time left still reads as at the submit.
        val left = test.getBinding().textTimer.text.toString()
        // A real sleep, since the countdown reads the clock; the two idle passes let any pending
        // tick run before the text is compared.
        Thread.sleep(1100)
        repeat(2) { idle() }
        assertEquals(left, test.getBinding().textTimer.text.toString())
        test.getBinding().buttonReport.performClick()
        val report = await { find<TestReportFragment>(test.requireActivity()) }
        // Idle passes give leftover timer work a chance to act; the report must still be resumed
        // after them.
        repeat(5) { idle() }
        assertTrue(report.isResumed)
    }

    @Test
    fun aTimedQuizLeftBeforeItsSubmitCountsDownNoMore() {
        val test = startTimedQuiz(600)
        val activity = test.requireActivity()
        activity.onBackPressed()
        // "Leave" is tapped in the exit dialog found by its tag, as in the back test of the
        // navigation tests.
        tapText("Leave") { activity.supportFragmentManager.findFragmentByTag("DefaultAlertDialog-DialogExit")?.view }
        val start = await { find<UnitTestBeginEndFragment>(activity) }
        repeat(5) { idle() }
        // The begin page stays resumed after the idle passes, so no countdown fired after leaving.
        assertTrue(start.isResumed)
    }

    /** The policy quiz started, given a time limit of [seconds] on the stand-in (no seeded test has one): its questions. */
    private fun startTimedQuiz(seconds: Int): TestFragment {
        val courses = storedCourses()
        // The options of unit 1101 in course 102 are replaced by an object holding only timeLimit,
        // in the server's data, before the app opens the unit.
        courses.first { it["id"].int() == 102 }["units"].asObjs().first { it["id"].int() == 1101 }["options"] = obj("timeLimit" to seconds)
        val (activity, start) = openUnit("Compliance", "Policy quiz", 1101)
        (start as UnitTestBeginEndFragment).getBinding().buttonStart.performClick()
        return await { find<TestFragment>(activity)?.takeIf { it.pagerAdapter.itemCount > 0 } }
    }

    @Test
    fun thePodcastSeeksFromItsTimeBarAndPlaysOnInTheBackgroundServiceUntilTheAppIsBack() {
        // installProviders returns the application whose shadow serves the bind below.
        val app = installProviders()
        // The service the host creates once the app starts it.
        val service = Robolectric.buildService(AudioAndroidService::class.java).create()
        // The binder returned by the created service's onBind is registered for its component
        // name, so the app's bindService receives this same binder.
        val binder = service.get().onBind(Intent()) as AudioAndroidService.PlayerBinder
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AudioAndroidService::class.java), binder)
        val (activity, page) = openUnit("Getting started", "Intro podcast", 1004)
        // A duration above zero means the media is prepared, so the time bar has a length to seek
        // in.
        val player = await { (page as VideoAndAudioFragment).exoPlayer?.takeIf { it.duration > 0 } }

        // The time bar dragged a quarter of its width (its track is inset a little: about a fifth of the 12 s).
        val bar = page.requireView().findViewById<DefaultTimeBar>(com.google.android.exoplayer2.ui.R.id.exo_progress)
        await { bar.isEnabled }
        // Each touch is sent at the bar's vertical centre with the current uptime, and idle runs
        // after every event.
        fun drag(action: Int, x: Float) = bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, bar.height / 2f, 0)).also { idle() }
        // Down at 10% of the width, then move and up at 25%: the inset track turns that quarter of
        // the width into about a fifth of the 12 s, about 2.4 s, inside the 2000 to 3000 ms
        // checked.
        drag(MotionEvent.ACTION_DOWN, bar.width * 0.1f)
        drag(MotionEvent.ACTION_MOVE, bar.width * 0.25f)
        drag(MotionEvent.ACTION_UP, bar.width * 0.25f)
        assertTrue(player.currentPosition.toString(), player.currentPosition in 2000L..3000L)

        // Played, then the app goes to the background: the service plays on from there, with its notification.
        page.requireView().findViewById<View>(com.google.android.exoplayer2.ui.R.id.exo_play_pause).performClick()
        await { player.isPlaying }
        // The position before backgrounding is the floor for the position the service is handed.
        val position = player.currentPosition
        lifecycle(activity, "performPause")
        // Pause comes before stop, the order in which an activity leaves the foreground.
        lifecycle(activity, "performStop", false, "home")
        // The start intent carries the media URI as its data and the position and title as extras.
        val started = await { shadowOf(app).nextStartedService }
        assertEquals(player.currentMediaItem!!.localConfiguration!!.uri, started.data)
        assertTrue(started.getLongExtra("POSITION", 0) >= position)
        assertEquals("Intro podcast", started.getCharSequenceExtra("TITLE").toString())
        // Once playback is handed to the service, the unit's own player is paused.
        assertTrue(!player.isPlaying)
        // The intent is delivered to the service by hand with start id 1, as the host would
        // deliver it.
        service.withIntent(started).startCommand(0, 1)
        val notification = await { shadowOf(service.get()).lastForegroundNotification }
        assertEquals("Intro podcast", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        await { binder.exoPlayer.isPlaying }

        // Back in the app: the service stops and the unit's player plays on from where it got to.
        lifecycle(activity, "performRestart", true)
        lifecycle(activity, "performResume", false, "back")
        // The service stops itself once the app is back, and its foreground notification goes with
        // it.
        await { shadowOf(service.get()).isStoppedBySelf }
        assertTrue(shadowOf(service.get()).isForegroundStopped)
        await { player.isPlaying }
        // The unit's player resumes no earlier than the position handed to the service.
        assertTrue(player.currentPosition >= started.getLongExtra("POSITION", 0))
    }
}
