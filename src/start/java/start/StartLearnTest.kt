/*
 * Runs the learner's side of course 102 end to end: the course details tabs, a quiz, a survey and
 * an assignment, each answered through the app's views and then checked against the unit as the
 * server stores it. unitOnServer reads that stored unit for the signed-in user every time it is
 * called, so it reflects the latest completion status. openUnit, start, page and next chain
 * together. openUnit signs in and taps the unit row at a list position. start presses the begin
 * button and waits for the TestFragment's pager to have items. page awaits a question page by the
 * "f<position>" tag that ViewPager2's FragmentStateAdapter gives its fragments, since a page
 * exists only once the pager has created it. next presses Next and runs the main looper.
 */
package start

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.assignment.AssignmentFragment
import app.course.download2.CourseDetailsFragment
import app.course.unit.UnitFragment
import app.files.SharedFilesFragment
import app.fileviewer.FileViewerFragment
import app.test.UnitTestBeginEndFragment
import app.test2.TestFragment
import app.unit.answers2.QuestionOrderFragment
import question.dragdrop.DragAndDropQuestionFragment
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import com.ixnolor.android.core.application.ui.toolbar_top.ToolbarTop
import course.rules.CourseCompletionRulesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.asObjs
import stubs.server.int
import stubs.server.obj
import testreport.TestReportFragment

/**
 * Lina's learning from the start, through the app's screens, against the platform's stand-in: a
 * course's details, completion rules and shared files; the policy quiz and the survey answered and
 * submitted, the quiz's report opened; the assignment answered.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoLorApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartLearnTest : StartedApp() {

    /**
     * Resolved once from the token; every stored-unit read is made for this user.
     */
    private val lina by lazy { stored { userForToken("key-lina-2")!! } }

    private fun unitOnServer(unitId: Int) = stored { unitFor(lina, 102, unitId) }

    @Test
    fun aCoursesDetailsListItsRulesAndItsSharedFileOpensInTheFileViewer() {
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        openCourse(activity, "Compliance")

        val details = await { find<CourseDetailsFragment>(activity) }
        val tabs = details.binding.tabLayout
        // Each tab's label is read from its custom view; the cast fails if a tab carries another
        // kind of view.
        assertEquals(listOf("Content", "Completion rules", "Files"), (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() })
        tabs.getTabAt(1)!!.select()
        // The rules tab's fragment exists before its rows do, so the test waits for at least one
        // laid-out row.
        val rules = await { find<CourseCompletionRulesFragment>(activity)?.takeIf { it.binding.recyclerView.childCount > 0 } }
        assertEquals(
            listOf("Units can be completed in any order", "Complete all units", "Score is the average of all tests and assignments"),
            texts(rules.binding.recyclerView)
        )
        tabs.getTabAt(2)!!.select()
        // Same wait for the files tab; its first child is the shared file's row.
        val files = await { find<SharedFilesFragment>(activity)?.takeIf { it.binding.recyclerView.childCount > 0 } }.binding.recyclerView
        assertEquals("policy-checklist.txt", files.getChildAt(0).findViewById<TextView>(R.id.file_name).text.toString())
        files.getChildAt(0).performClick()

        val viewer = await { find<FileViewerFragment>(activity) }
        // The viewer's toolbar title starts out empty, and takeIf turns that into null so await
        // retries until the file name is set.
        assertEquals("policy-checklist.txt", await { viewer.view?.findViewById<ToolbarTop>(R.id.toolbar_top)?.title?.takeIf { it.isNotEmpty() } })
    }

    @Test
    fun thePolicyQuizAnsweredAndSubmittedIsScoredByTheStandInAndItsReportShowsTheScoredAnswers() {
        // A drag-and-drop question too (the seed has none): its answers block lists its pairs in order.
        val quiz = storedCourses()
            .first { it["id"].int() == 102 }["units"].asObjs().first { it["id"].int() == 1101 }
        (quiz["questions"] as MutableList<Any?>) += obj("id" to 4, "type" to "DragAndDrop", "weight" to 1, "text" to "Match each animal to its sound.",
            "answers" to obj("1" to "Cat", "2" to "Meow", "3" to "Dog", "4" to "Woof"),
            "correct" to obj("0" to obj("1" to "Cat"), "1" to obj("2" to "Meow"), "2" to obj("3" to "Dog"), "3" to obj("4" to "Woof")))
        // The drag-and-drop question was appended to the stored quiz before start, so the quiz
        // loads it as its fourth page, tag "f3".
        val test = start(1101, 0)

        // Five days a week; the security team; the steps put in their order; the pairs: all four right.
        page(test, 0).findViewById<RecyclerView>(R.id.recycler_answers).let { await { it.findViewHolderForAdapterPosition(1) } }.itemView.performClick()
        // next() includes idle(), so the pager has moved before the next page is looked up.
        next(test)
        // Text is set straight into the field, with no key events.
        page(test, 1).findViewById<EditText>(R.id.edit_text).setText("the security team")
        next(test)
        // "Report" dragged above "Review" and dropped.
        await { test.childFragmentManager.findFragmentByTag("f2") as? QuestionOrderFragment }.answersAdapter.run { move(2, 1); dropped() }
        // The reordered answers must be dropped before Next, or the order is not handed over.
        next(test)
        // The pairs picked on the drag-and-drop page, as its script hands them over.
        await { test.childFragmentManager.findFragmentByTag("f3") as? DragAndDropQuestionFragment }.viewModel.idPairsUpdatedByUser("""[["1","2"],["3","4"]]""")
        // Lets the view model take in the pairs before submit is tapped on the last page.
        idle()
        // Submit sits on the last question's page, at position 3.
        page(test, 3).findViewById<View>(R.id.submit_button).performClick()

        // isShown is true only when the view and all its ancestors are visible, so the test waits
        // until the result is really on screen.
        await { test.getBinding().textResult.takeIf { it.isShown } }
        assertEquals("Your answers were submitted.", test.getBinding().textResult.text.toString())
        assertEquals("completed", unitOnServer(1101)["completion_status"])
        // A score of 100 means the server marked all four answers right, the added drag-and-drop
        // one included; reading the score as Number avoids depending on which numeric type is
        // stored.
        assertEquals(100, (unitOnServer(1101)["completion_score"] as Number).toInt())

        // The report, built from the unit as the stand-in scored it: the score, each question, its mark.
        test.getBinding().buttonReport.performClick()
        // The report opens as its own fragment in the activity, not inside the test.
        val report = await { find<TestReportFragment>(test.requireActivity()) }
        // The report's HTML goes to the WebView through loadDataWithBaseURL; the Robolectric
        // shadow records that call, and it is null until loaded.
        val html = await { shadowOf(report.viewModel.state.webView).lastLoadDataWithBaseURL?.data }
        assertTrue(html.contains("100%"))
        assertTrue(html.contains("How many days a week do we work?"))
        assertTrue(html.contains("icon-correct"))
        // The order question's rows, each the text of the answer put at that place.
        assertTrue(html.contains("<div class=\"answers-analysis order\"><p>Notice</p><p>Report</p><p>Review</p></div>"))
        // The drag-and-drop question's pairs, each answer in its box.
        assertTrue(Regex("drag-and-drop\">Cat</span>\\s*<span class=\"box-drag-and-drop\">Meow<").containsMatchIn(html))
    }

    @Test
    fun theSurveyAnsweredIsSubmittedToTheStandIn() {
        // The survey is the unit at list position 1.
        val survey = start(1102, 1)

        // Its rating page shows both rows, each with its three answers; the first is rated.
        val rows = page(survey, 0).findViewById<RecyclerView>(R.id.recycler_questions).let { list -> await { list.takeIf { it.childCount == 2 } } }
        // The first question row must have laid out its three answer views before one is tapped.
        val answers = rows.getChildAt(0).findViewById<RecyclerView>(R.id.recycler_view).let { list -> await { list.takeIf { it.childCount == 3 } } }
        // Above them, its question.
        await { "The course was clear." in texts(page(survey, 0).findViewById<View>(R.id.expandable_question)) }
        // Index 2 is the third answer of the first row.
        answers.getChildAt(2).performClick()
        next(survey)
        page(survey, 1).findViewById<EditText>(R.id.edit_text).setText("More examples.")
        // The survey's second page holds both the free-text field and the submit button.
        page(survey, 1).findViewById<View>(R.id.submit_button).performClick()

        await { survey.getBinding().textResult.takeIf { it.isShown } }
        // The survey counts as completed on the server once submitted.
        assertEquals("completed", unitOnServer(1102)["completion_status"])
    }

    @Test
    fun theAssignmentAnsweredByTextReachesTheStandIn() {
        // The assignment is the unit at list position 3, shown as unit 1104.
        val player = openUnit(3)
        val page = await { shownPage(player, 1104) as? AssignmentFragment }

        // Chooses the text form of an answer; idle() lets that take effect before the answer field
        // is filled.
        page.binding.buttonText.performClick()
        idle()
        page.binding.editTextYourAnswer.setText("Long passphrases, never reused.")
        page.binding.sendButton.performClick()

        // A text submission is stored as "pending", not "completed".
        await { unitOnServer(1104)["completion_status"] == "pending" }
    }

    /**
     * Overloads texts for a RecyclerView and reads only each laid-out row's R.id.text_view_rule; a
     * row without it gives null.
     */
    private fun texts(list: RecyclerView) = (0 until list.childCount).map { row ->
        list.getChildAt(row).findViewById<TextView>(R.id.text_view_rule)?.text?.toString()
    }

    /** Lina signed in, the Compliance course's unit at [position] opened in the unit player. */
    private fun openUnit(position: Int): UnitFragment {
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        // getChildAt takes a child index among laid-out rows, not an adapter position, so only
        // rows already on screen can be opened.
        openCourse(activity, "Compliance").binding.recyclerViewUnits.getChildAt(position).performClick()
        return await { find<UnitFragment>(activity) }
    }

    /** The test or survey at [position] of the course started from its page: its questions. */
    private fun start(unitId: Int, position: Int): TestFragment {
        val player = openUnit(position)
        // The begin/end page for the unit is shown first, and its start button opens the
        // questions.
        await { shownPage(player, unitId) as? UnitTestBeginEndFragment }.getBinding().buttonStart.performClick()
        // The TestFragment counts as started once its pager adapter has at least one item.
        return await { find<TestFragment>(player.requireActivity())?.takeIf { it.pagerAdapter.itemCount > 0 } }
    }

    /**
     * Awaited because a page's view exists only once the pager has created that page.
     */
    private fun page(test: TestFragment, position: Int): View =
        await { test.childFragmentManager.findFragmentByTag("f$position")?.view }

    private fun next(test: TestFragment) {
        test.getBinding().buttonNext.performClick()
        idle()
    }
}
