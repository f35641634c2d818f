package start

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.os.Looper
import app.course.permissions.MainTabsFragment
import app.profile.ProfileFragment
import mediaui.DialogPresenter
import stubs.server.asList
import stubs.server.int
import stubs.server.obj
import java.time.Duration
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.audio.recorder.EmptyOrErrorView
import app.course.download2.CourseDetailsFragment
import app.course.unit.UnitFragment
import app.courselist.CourseListFragment
import app.ixtador.IxtaDorFragment
import app.media.RatingPromptPresenter
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import com.ixnolor.android.core.application.ui.ThemeChangeSnapshotActivity
import mediaui.SheetController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The course list and the unit player from the start: sort orders, empty and error states, locks, a unit completed, the rating prompt. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoLorApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartCoursesTest : StartedApp() {

    /** The course list shown once [user] has signed in. */
    private fun coursesOf(user: String, password: String, domain: String = "learn.acme.example"): Pair<FragmentActivity, CourseListFragment> {
        val activity = startMain(null)
        signIn(activity, user, password, domain)
        return activity to await { find<CourseListFragment>(activity) }
    }

    /** The rows shown, top to bottom: each course's title, each category header's text. */
    private fun rows(list: CourseListFragment): List<String> {
        val view = list.binding.recyclerViewCourses
        return (0 until view.childCount).map(view::getChildAt).sortedBy(view::getChildAdapterPosition)
            .mapNotNull { (it.findViewById<TextView>(R.id.text_title) ?: it.findViewById(R.id.category_text))?.text?.toString() }
    }

    /** The list's empty view and error view. */
    private fun states(list: CourseListFragment) =
        (0 until list.binding.courseListContainer.childCount).map(list.binding.courseListContainer::getChildAt).filterIsInstance<EmptyOrErrorView>()

    /** The message of the dialog shown, which a tap anywhere on it then closes. */
    private fun dialogShown(activity: FragmentActivity): String {
        val dialog = await { activity.supportFragmentManager.fragments.firstOrNull { it.tag?.startsWith("DefaultAlertDialog-") == true }?.view }
        val shown = await { dialog.findViewById<TextView>(R.id.message_text_view)?.text?.toString()?.takeIf { it.isNotEmpty() } }
        dialog.performClick()
        await { activity.supportFragmentManager.fragments.none { it.tag?.startsWith("DefaultAlertDialog-") == true } }
        return shown
    }

    @Test
    fun theEnrolledCoursesAreShownInEachSortOrderOfTheToolbarsSortMenu() {
        val (_, list) = coursesOf("lina", "lina-learns-2")
        // Last accessed first: no course has been opened yet, so by name.
        await { rows(list).takeIf { it == listOf("Compliance", "Embedded media", "Getting started") } }
        assertEquals("Sorted by last accessed", list.binding.toolbarTop.subtitle.toString())

        val menu = list.binding.menuSortCourses
        for ((button, order) in listOf(
            // The course with a unit done first, then the others by id.
            menu.sortProgressButton to listOf("Getting started", "Compliance", "Embedded media"),
            // Under their categories' headers: Basics, then Policy.
            menu.sortCategoryButton to listOf("Basics", "Embedded media", "Getting started", "Policy", "Compliance"),
            menu.sortAlphabeticalButton to listOf("Compliance", "Embedded media", "Getting started")
        )) {
            list.binding.toolbarTop.leftButton.performClick()
            assertEquals(View.VISIBLE, list.binding.overlaySort.visibility)
            button.performClick()
            await { rows(list).takeIf { it == order } }
            // The sort picked, its menu and overlay close.
            await { list.binding.overlaySort.visibility == View.GONE && list.binding.menuSortCourses.container.visibility == View.GONE }
            assertTrue(button.isSelected)
        }
        assertEquals("Sorted by name", list.binding.toolbarTop.subtitle.toString())
    }

    @Test
    fun theToolbarsButtonsSayWhatATapDoesAndTheLayoutButtonTheLayoutItSwitchesTo() {
        val toolbar = coursesOf("lina", "lina-learns-2").second.binding.toolbarTop
        assertEquals(listOf("Sort", "Grid"), listOf(toolbar.leftButton, toolbar.rightButton).map { it.contentDescription })
        toolbar.rightButton.performClick()
        assertEquals("List", toolbar.rightButton.contentDescription)
    }

    @Test
    fun aLearnerWithNoCoursesSeesTheEmptyStateAndTheErrorStateWhenThePlatformIsDown() {
        // Omar has left his one course.
        stored { enroll(userForToken(signIn("omar", "omar-learns-3")["token"] as String)!!, 101, false) }
        val (_, list) = coursesOf("omar", "omar-learns-3")
        val (empty, error) = states(list)
        await { empty.alpha == 1f }
        assertEquals(listOf("You are not enrolled in any courses yet."), texts(empty).filter { it.isNotEmpty() })
        assertEquals(0f, error.alpha)

        // The platform down, a sort picked from the menu loads the list again: its error, with a retry.
        server.stop()
        list.binding.toolbarTop.leftButton.performClick()
        list.binding.menuSortCourses.sortAlphabeticalButton.performClick()
        await { error.alpha == 1f }
        assertEquals(0f, empty.alpha)
        assertTrue(texts(error).toString(), "Your courses could not be loaded." in texts(error))
        assertEquals(View.VISIBLE, error.findViewById<View>(R.id.button_retry)?.visibility)
    }

    @Test
    fun aCourseNotYetOpenIsRefusedAndALockedUnitShowsItsRestrictionInThePlayer() {
        // Lina has enrolled in the catalogue's course, which opens in 2033.
        stored { enroll(userForToken("key-lina-2")!!, 104, true) }
        // Signed in on the portal whose link opens the player below.
        val (activity, list) = coursesOf("lina", "lina-learns-2", "acme.portal.example")
        val rows = list.binding.recyclerViewCourses
        await { (0 until rows.childCount).map(rows::getChildAt).firstOrNull { "Open catalog course" in texts(it) } }.performClick()

        assertTrue(dialogShown(activity).startsWith("This course becomes available in"))
        assertNull(find<CourseDetailsFragment>(activity))

        // In a sequential course, a unit whose earlier units are not done: the unit list refuses it,
        val sequential = activity.getString(R.string.unit_cannot_be_viewed_sequential_rule)
        val units = openCourse(activity, "Embedded media").binding.recyclerViewUnits
        (0 until units.childCount).map(units::getChildAt).first { "Presentation" in texts(it) }.performClick()
        assertEquals(sequential, dialogShown(activity))
        assertNull(find<UnitFragment>(activity))
        // and the unit player, opened on it by a link, shows its restriction.
        deliverLink(activity, "https://acme.portal.example/course/103/unit/1203")
        val player = await { find<UnitFragment>(activity) }
        val restriction = await {
            player.findCurrentFragment()?.takeIf { it.viewModel.state.unit?.getId() == 1203 }
                ?.childFragmentManager?.findFragmentById(R.id.container_unit)?.view?.findViewById<TextView>(R.id.text_bottom)?.text?.toString()
        }
        assertEquals(sequential, restriction)
    }

    /** The WebView of the player's web page [unitId], once the page is shown. */
    private fun webViewOf(player: UnitFragment, unitId: Int): WebView {
        val page = await { shownPage(player, unitId) as? IxtaDorFragment }
        return await { page.getState().state.webView }
    }

    /** The Complete button of the player's web page [unitId], once the browser tells the page it has loaded (no page loads under Robolectric's WebView). */
    private fun completeOnceLoaded(player: UnitFragment, unitId: Int): View {
        val web = webViewOf(player, unitId)
        await { shadowOf(web).webViewClient }.onPageFinished(web, await { shadowOf(web).lastLoadedUrl })
        return await { player.pageController?.button?.takeIf { it.isShown && it.text.toString() == player.getString(R.string.unit_complete) } }
    }

    @Test
    fun aCheckboxUnitShownAgainByPreviousAndNextIsCompletedInThePlayerAndOnThePlatform() {
        val (activity, _) = coursesOf("lina", "lina-learns-2")
        val units = openCourse(activity, "Getting started").binding.recyclerViewUnits
        (0 until units.childCount).map(units::getChildAt).first { "Help centre" in texts(it) }.performClick()
        val player = await { find<UnitFragment>(activity) }
        completeOnceLoaded(player, 1002)

        player.binding.buttonPrevious.also { await<Boolean> { it.isEnabled } }.performClick()
        await { shownPage(player, 1001) }
        player.binding.buttonNext.also { await<Boolean> { it.isEnabled } }.performClick()

        // Shown again and loaded again, the page can be completed.
        completeOnceLoaded(player, 1002).performClick()
        val lina = stored { userForToken("key-lina-2")!! }
        await { stored { unitFor(lina, 101, 1002) }["completion_status"] == "completed" }
    }

    @Test
    fun aWebPageLinkOfTheIntentSchemeIsHandedOnAsABrowsableIntentThatNamesNoActivity() {
        val (activity, _) = coursesOf("lina", "lina-learns-2")
        val units = openCourse(activity, "Getting started").binding.recyclerViewUnits
        (0 until units.childCount).map(units::getChildAt).first { "Help centre" in texts(it) }.performClick()
        val web = webViewOf(await { find<UnitFragment>(activity) }, 1002)
        val started = shadowOf(activity.application)
        while (started.nextStartedActivity != null) Unit
        // A link on the page that names an activity of the app's own, which only the app may start.
        val link = "intent:#Intent;component=${activity.packageName}/${ThemeChangeSnapshotActivity::class.java.name};end"

        assertTrue(await { shadowOf(web).webViewClient }.shouldOverrideUrlLoading(web, link))

        val handedOn = started.nextStartedActivity
        assertNull(handedOn.component)
        assertTrue(handedOn.hasCategory(Intent.CATEGORY_BROWSABLE))
    }

    @Test
    fun theCourseScreenStopsRefreshingOnceItsUnitsAreInAndAgainAfterAPullToRefresh() {
        val (activity, _) = coursesOf("lina", "lina-learns-2")
        val refresh = openCourse(activity, "Getting started").binding.swipeRefreshLayout
        await { !refresh.isRefreshing }

        // A pull shows the spinner and tells the listener, as the widget does.
        refresh.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        await { !refresh.isRefreshing }

        // Left, the course screen leaves the rating prompt free to show.
        activity.onBackPressed()
        await { find<CourseListFragment>(activity) }
        await { RatingPromptPresenter.isPromptAllowed(GlobalContext.get().get<SheetController>() as RatingPromptPresenter) }
    }

    @Test
    @Config(instrumentedPackages = ["app.media"]) // the prompt's clock, System.currentTimeMillis, follows the looper's
    fun fifteenUnitsCompletedAndFourMinutesLaterTheProfileTabShowsTheRatingPrompt() {
        // learner004, with no progress, in three courses; the managers' course given a second page: fifteen units to do.
        val courses = storedCourses()
        courses.filter { it["id"].int() in setOf(101, 103, 211) }.forEach { it["learners"].asList() += 4 }
        courses.first { it["id"].int() == 211 }["units"].asList() += obj("id" to 2102, "name" to "Notes", "type" to "Webpage", "completion" to "checkbox", "data" to "<p>Notes.</p>")
        val activity = startMain(null)
        signIn(activity, "learner004", "learner-learns-4", "acme.portal.example")
        await { find<CourseListFragment>(activity)?.takeIf { it.adapter.itemCount > 2 } }
        val prompt = GlobalContext.get().get<SheetController>() as RatingPromptPresenter
        // Each opened by its link and completed, on view or by its Complete button: one point each.
        for ((course, unit) in listOf(1001, 1002, 1003, 1004, 1006, 1008, 1009).map { 101 to it } + (1201..1206).map { 103 to it } + listOf(211 to 2101, 211 to 2102)) {
            val score = prompt.ratingScore
            deliverLink(activity, "https://acme.portal.example/course/$course/unit/$unit")
            val player = await { find<UnitFragment>(activity)?.takeIf { shownPage(it, unit) != null } }
            if (shownPage(player, unit) is IxtaDorFragment) completeOnceLoaded(player, unit).performClick()
            // The old audio page's Complete button, once shown.
            await { player.pageController?.button?.takeIf { it.isShown && it.text.toString() == player.getString(R.string.unit_complete) }?.performClick(); prompt.ratingScore == score + 1 }
        }
        // Back on the course list, a course screen looked at and left; four minutes more: the Profile tab shows the prompt.
        while (find<CourseListFragment>(activity) == null) { activity.onBackPressed(); idle() }
        openCourse(activity, "Getting started")
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4))
        await { find<MainTabsFragment>(activity) }.binding.toolbar.btnProfile.performClick()
        await { GlobalContext.get().get<DialogPresenter>().findDialog("app_rating_dialog") }
    }

    @Test
    fun aLinkToAUnitOfACourseTheLearnerIsNotInShowsTheNoAccessMessage() {
        val (activity, _) = coursesOf("lina", "lina-learns-2", "acme.portal.example")

        deliverLink(activity, "https://acme.portal.example/course/211/unit/2101")

        val message = activity.getString(R.string.error_course_access_message)
        await { message in texts(activity.window.decorView) }
    }

    @Test
    fun eachCourseShowsItsDescriptionAsText() {
        val (_, list) = coursesOf("lina", "lina-learns-2")
        val rows = list.binding.recyclerViewCourses
        val row = await { (0 until rows.childCount).map(rows::getChildAt).firstOrNull { "Getting started" in texts(it) } }
        assertEquals("How the platform works.", row.findViewById<TextView>(R.id.text_description).text.toString())
    }
}
