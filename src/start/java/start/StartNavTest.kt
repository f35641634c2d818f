/*
 * Drives the started app through Robolectric as a user would, then waits on the fragments that
 * should appear or vanish. Each test starts the main activity, signs in, and then either presses
 * system back or hands the activity a link. It then checks which fragment ends up on top: the main
 * tabs, tagged "MAIN_TABS", or the login, tagged "LOGIN". Every step is an await block that yields
 * null or false until the expected screen is in place, so each action runs only once the previous
 * screen has settled.
 */
package start

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.platform.app.InstrumentationRegistry
import app.course.download2.CourseDetailsFragment
import app.course.permissions.MainTabsFragment
import app.course.screen.CourseUnitListFragment
import app.course.unit.UnitContainerViewModel.ViewState
import app.course.unit.UnitFragment
import app.courselist.CourseListFragment
import app.login.LoginFragment
import app.login.LoginMode
import app.profile.ProfileFragment
import app.test.UnitTestBeginEndFragment
import app.test2.TestFragment
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import login.LoginPopupFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.asList
import stubs.server.int

/**
 * Navigation from the start: the system back press on the screen on top, and links the host hands
 * the running app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoLorApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartNavTest : StartedApp() {

    @Test
    fun backFromAUnitLeavesForItsCourseThenForTheCourseList() {
        // A null link starts the app plainly; the link tests further down pass a URL here to
        // imitate a launch from that link.
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        // openCourse returns the course's unit list screen; child 0 is the first unit, and
        // clicking it opens UnitFragment over the course.
        openCourse(activity, "Getting started").binding.recyclerViewUnits.getChildAt(0).performClick()
        // Back on the unit's page, once it shows: the page hands it to the unit player.
        await { find<UnitFragment>(activity)?.findCurrentFragment()?.viewModel?.state?.phase?.let { it is ViewState.Finished || it is ViewState.Error } }

        // First back: the unit player goes and the course's unit list shows again.
        activity.onBackPressed()
        // The wait has two conditions so that the second back reaches the course screen only after
        // the unit player is gone, not while it is still being removed.
        await { find<UnitFragment>(activity) == null && find<CourseUnitListFragment>(activity) != null }
        activity.onBackPressed()

        // The second back closes the course screen itself, leaving the course list under the main
        // tabs.
        await { find<CourseDetailsFragment>(activity) == null && find<CourseListFragment>(activity) != null }
        // top() is compared by tag, so the activity's topmost fragment must be the tab host and
        // not a leftover course screen.
        assertEquals("MAIN_TABS", top(activity)?.tag)
    }

    @Test
    fun backInATestAsksToLeaveItAndLeavingReturnsToItsPage() {
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        // The first unit of this course opens on a test's begin page, which is what the next line
        // waits for.
        openCourse(activity, "Compliance").binding.recyclerViewUnits.getChildAt(0).performClick()
        await { find<UnitTestBeginEndFragment>(activity) }.getBinding().buttonStart.performClick()
        // A pager with items means the questions have loaded, so the back below lands on a
        // question and not on a loading page.
        await { find<TestFragment>(activity)?.takeIf { it.pagerAdapter.itemCount > 0 } }

        // Back on a question: the test asks first.
        activity.onBackPressed()
        // The exit dialog is looked up by its fragment tag; its view stays null until the dialog
        // has been created, which is what the wait covers.
        val dialog = await { (activity.supportFragmentManager.findFragmentByTag("DefaultAlertDialog-DialogExit") as? DialogFragment)?.view }
        assertEquals("Leave the test? Your answers will be lost.", dialog.findViewById<TextView>(R.id.message_text_view).text.toString())
        // The button is picked by its text, not its position, so the order of the dialog's buttons
        // does not matter here.
        val buttons = dialog.findViewById<ViewGroup>(R.id.button_container)
        (0 until buttons.childCount).map(buttons::getChildAt).first { texts(it) == listOf("Leave") }.performClick()

        // Leaving removes only the test and goes back to its begin page, still inside the unit.
        await { find<TestFragment>(activity) == null && find<UnitTestBeginEndFragment>(activity) != null }
    }

    @Test
    fun aLinkWhileRunningOpensItsCourse() {
        val activity = startMain(null)
        // The fourth argument is the portal domain signed into, the same domain as the link below,
        // so no second sign-in is needed.
        signIn(activity, "lina", "lina-learns-2", "acme.portal.example")
        // The course list must hold items before the link arrives, so the link reaches an app that
        // has finished starting.
        await { find<CourseListFragment>(activity)?.takeIf { it.adapter.itemCount > 0 } }

        // deliverLink hands the URL to the running activity; 102 is the course id in its path.
        deliverLink(activity, "https://acme.portal.example/course/102")

        await { find<CourseUnitListFragment>(activity)?.takeIf { it.binding.recyclerViewUnits.childCount > 0 } }
        // The id read from the course screen's view model state shows that the course opened is
        // the one named in the link.
        assertEquals(102, find<CourseDetailsFragment>(activity)?.courseDetailsViewModel?.state?.courseId)
        assertEquals("MAIN_TABS", top(activity)?.tag)
    }

    @Test
    fun aLinkOfAnotherPortalWhileSignedInAsksToSignInThereAndBackClosesTheAsk() {
        val activity = startMain(null)
        // This sign-in uses a different domain from the link's, so the link cannot be opened in
        // the current session.
        signIn(activity, "lina", "lina-learns-2", "learn.acme.example")
        await { find<CourseListFragment>(activity)?.takeIf { it.adapter.itemCount > 0 } }

        deliverLink(activity, "https://acme.portal.example/course/102")

        // The login of the link's portal, in the pop-up over the signed-in app.
        val popup = await { find<LoginPopupFragment>(activity) }
        // The pop-up's state carries the domain taken from the link.
        assertEquals("acme.portal.example", popup.viewModel.state.domain)
        // The inner login is waited on until its mode is FIXED_DOMAIN, so its form holds the
        // link's domain rather than one to be typed.
        val login = await { find<LoginFragment>(activity)?.takeIf { it.viewModel.formState.loginType == LoginMode.FIXED_DOMAIN } }
        assertEquals("acme.portal.example", login.viewModel.formState.loginInfo.domain)

        // Back closes the pop-up and keeps the existing session.
        activity.onBackPressed()

        await { find<LoginPopupFragment>(activity) == null && find<CourseListFragment>(activity) != null }
        assertEquals("MAIN_TABS", top(activity)?.tag)
    }

    @Test
    fun aLinkStartingTheAppAfterItWasLeftOpensItsUnitOnceSignedIn() {
        val left = startMain(null)
        signIn(left, "lina", "lina-learns-2", "acme.portal.example")
        // Signing out through the profile returns to the login screen, tagged "LOGIN", before the
        // activity is torn down.
        await { find<MainTabsFragment>(left) }.binding.toolbar.btnProfile.performClick()
        await { find<ProfileFragment>(left) }.binding.profileSettingsSignOutButton.performClick()
        await { top(left)?.tag == "LOGIN" }
        // Left: its activity paused, stopped and destroyed, the process kept.
        with(InstrumentationRegistry.getInstrumentation()) { callActivityOnPause(left); callActivityOnStop(left); callActivityOnDestroy(left) }

        // A second activity is started with a unit link, as a launch from outside once the first
        // has been destroyed.
        val activity = startMain("https://acme.portal.example/course/103/unit/1201")
        // domain = null passes no portal domain with this sign-in; the unit that opens afterwards
        // comes from the link the activity started with.
        signIn(activity, "lina", "lina-learns-2", domain = null)

        // unitId is waited on until it is positive, so a state still at zero is not taken for the
        // result; 1201 is the unit id in the link's path.
        assertEquals(1201, await { find<UnitFragment>(activity)?.viewModel?.state?.unitId?.takeIf { it > 0 } })
    }

    @Test
    fun aLinkToAUnitOfACourseNeverOpenedOpensItWhileRunningAndAfterTheAppWasLeft() {
        // learner004, given a place in two courses: their units come only with each course's own request.
        val courses = storedCourses()
        // Learner id 4 is appended to the learners of courses 101 and 103 in the server's stored
        // data before the app starts, so both courses show in this account's list.
        courses.filter { it["id"].int() in setOf(101, 103) }.forEach { it["learners"].asList() += 4 }
        val left = startMain(null)
        signIn(left, "learner004", "learner-learns-4", "acme.portal.example")
        // More than one item: both added courses are listed.
        await { find<CourseListFragment>(left)?.takeIf { it.adapter.itemCount > 1 } }

        deliverLink(left, "https://acme.portal.example/course/103/unit/1201")
        // shownPage is waited on with the link's unit, 1201, so the player reached that unit
        // although course 103's units were never loaded before.
        await { find<UnitFragment>(left)?.let { shownPage(it, 1201) } }

        with(InstrumentationRegistry.getInstrumentation()) { callActivityOnPause(left); callActivityOnStop(left); callActivityOnDestroy(left) }
        // A launch with a link into the other course, 101; no sign-in follows, so the session kept
        // in the process is what opens unit 1006.
        val activity = startMain("https://acme.portal.example/course/101/unit/1006")
        await { find<UnitFragment>(activity)?.let { shownPage(it, 1006) } }
    }
}
