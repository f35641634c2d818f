/*
 * Starts the application and its main activity under Robolectric as the launcher or a link would,
 * then checks where it lands and what it shows. The cases are the login screen when signed out,
 * every main tab and a course's units when signed in, links opening their course or their portal's
 * login, and the snapshot taken on a theme change. The unit tests walk a course with the player's
 * Next button. For each unit they record the class name of the page fragment shown once that unit
 * has finished loading or failed. The launch test also draws the decor view to a PNG file.
 */
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.contract.ActivityLocator
import app.course.screen.CourseUnitListFragment
import app.course.unit.UnitContainerViewModel.ViewState
import app.course.unit.UnitFragment
import app.course.permissions.MainTabsFragment
import app.course.download2.CourseDetailsFragment
import app.courselist.CourseListFragment
import app.messages.MessageListFragment
import app.profile.ProfileFragment
import app.search.SearchFragment
import discussion.list.DiscussionListFragment
import app.login.LoginFragment
import app.login.LoginMode
import app.navigation.ActivityKoinHolder
import app.platform.Platform
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import com.ixnolor.android.core.application.ui.MainActivity
import com.ixnolor.android.core.application.ui.ThemeChangeSnapshotActivity
import com.ixnolor.android.core.platform.util.EventBus
import java.io.File
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app as the host starts it: the Application, then MainActivity from the launcher or from a
 * link (-Dstart.link=...), against the platform's stand-in; the first screen is written to
 * app/target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoLorApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : StartedApp() {

    @Test
    fun startShowsTheLoginRouteWhenSignedOutAndWritesTheScreen() {
        // The link comes from a system property and is null when unset, so the same test covers a
        // plain start and a link start.
        val activity = startMain(System.getProperty("start.link"))

        assertEquals("LOGIN", top(activity)?.tag)

        val decor = activity.window.decorView
        // The bitmap matches the decor view's size, and the decor draws itself into it. The
        // quality of 100 has no effect, since PNG is lossless.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The path is relative to the working directory of the test run.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun signingInOpensEachMainTabAndTheLearnersCoursesAndACourseUnit() {
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")

        // Each main tab opens its screen.
        val tabs = await { find<MainTabsFragment>(activity) }
        tabs.binding.toolbar.btnSearch.performClick()
        await { find<SearchFragment>(activity) }
        tabs.binding.toolbar.btnMessages.performClick()
        await { find<MessageListFragment>(activity) }
        tabs.binding.toolbar.btnDiscussions.performClick()
        await { find<DiscussionListFragment>(activity) }
        tabs.binding.toolbar.btnProfile.performClick()
        // Only the first word of the profile name is compared, so the rest of the shown name does
        // not matter.
        assertEquals("Lina", await { find<ProfileFragment>(activity)?.binding?.profileName?.text?.toString()?.takeIf { it.isNotEmpty() } }.substringBefore(" "))
        tabs.binding.toolbar.btnCourses.performClick()

        // The signed-in learner's course list holds exactly three courses.
        assertEquals(3, await { find<CourseListFragment>(activity)?.takeIf { it.adapter.itemCount > 0 } }.adapter.itemCount)
        val units = openCourse(activity, "Getting started")
        assertEquals("Welcome", units.binding.recyclerViewUnits.getChildAt(0).findViewById<TextView>(R.id.text_title).text.toString())

        // Its first unit opens in the unit player, and Next walks its units: each opens, once its
        // content is in, the page of its kind.
        val (player, pages) = walk(activity, units, 1001..1009)
        assertEquals(
            listOf(
                "IxtaDorFragment", "IxtaDorFragment", "VideoAndAudioFragment", "VideoAndAudioFragment", "UnitPdfFragment",
                "IxtaDorFragment", "YoutubeUnitFragment", "VideoAndAudioFragment", "IxtaDorFragment"
            ),
            pages
        )
        // The last one, a page of the course, is served by the app's local web server from its
        // downloaded folder, with the app's page head.
        val page = player.findCurrentFragment()!!.childFragmentManager.findFragmentById(R.id.container_unit)!!.requireView()
        fun webViews(view: View): List<WebView> =
            if (view is WebView) listOf(view) else if (view is ViewGroup) (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) } else emptyList()
        // Robolectric's shadow records the last URL handed to the WebView rather than loading it,
        // so the address is read from it.
        val address = await { webViews(page).firstOrNull()?.let { shadowOf(it).lastLoadedUrl } }
        assertTrue(address, address.endsWith("/101/1009/temp.html"))
        // Reading the URL makes a real request to that address, so the served page text can be
        // checked for both the course notes and an inserted style block.
        val served = URL(address).readText()
        assertTrue(served.contains("Notes of the course") && served.contains("<style>"))
    }

    @Test
    fun theUnitsOfAnAssessedCourseOpenTheirPagesToo() {
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")

        val (_, pages) = walk(activity, openCourse(activity, "Compliance"), 1101..1105)

        assertEquals(listOf("UnitTestBeginEndFragment", "UnitTestBeginEndFragment", "IxtaDorFragment", "AssignmentFragment", "UnitIltFragment"), pages)
    }

    /** Opens the first unit and moves on with Next: the page each of [unitIds] opens, once its content is in. */
    private fun walk(activity: FragmentActivity, units: CourseUnitListFragment, unitIds: IntRange): Pair<UnitFragment, List<String>> {
        units.binding.recyclerViewUnits.getChildAt(0).performClick()
        val player = await { find<UnitFragment>(activity) }
        return player to unitIds.map { unitId ->
            if (unitId > unitIds.first) player.binding.buttonNext.also { next -> await<Boolean> { next.isEnabled } }.performClick()
            await {
                // A unit counts only when the current fragment shows this unitId and its phase is
                // Finished or Error. Either way, the class inside container_unit is recorded.
                player.findCurrentFragment()?.takeIf { it.viewModel.state.unit?.getId() == unitId }
                    ?.takeIf { it.viewModel.state.phase.let { phase -> phase is ViewState.Finished || phase is ViewState.Error } }
                    ?.childFragmentManager?.findFragmentById(R.id.container_unit)?.javaClass?.simpleName
            }
        }
    }

    @Test
    fun aLinkWhileSignedInOpensItsCourseOverTheMainTabs() {
        // The domain argument signs in on that portal, so the next start from its link finds the
        // same portal.
        signIn(startMain(null), "lina", "lina-learns-2", "acme.portal.example")

        // Started again from a link of the same portal: the main tabs, then the link's course in them.
        val activity = startMain("https://acme.portal.example/course/101")

        val units = await { find<CourseUnitListFragment>(activity)?.takeIf { it.binding.recyclerViewUnits.childCount > 0 } }
        assertEquals(101, find<CourseDetailsFragment>(activity)?.courseDetailsViewModel?.state?.courseId)
        assertEquals("Welcome", units.binding.recyclerViewUnits.getChildAt(0).findViewById<TextView>(R.id.text_title).text.toString())
        assertEquals("MAIN_TABS", top(activity)?.tag)
    }

    @Test
    fun aLinkWhileSignedOutOpensTheLoginOfItsPortalThenItsUnit() {
        // Signed out of the portal last used: a sign-out keeps its domain.
        Platform.instance.remoteDataSource.setUsername("acme.portal.example")

        val activity = startMain("https://acme.portal.example/course/101/unit/1001")

        // The login is awaited until it switches to FIXED_DOMAIN mode, with the link's portal as
        // its domain.
        val login = await { (top(activity) as? LoginFragment)?.takeIf { it.viewModel.formState.loginType == LoginMode.FIXED_DOMAIN } }
        assertEquals("acme.portal.example", login.viewModel.formState.loginInfo.domain)
        // The link's login signs in on its portal (the offline data it clears first is no longer
        // written on the main thread, which failed the sign-in).
        signIn(activity, "lina", "lina-learns-2", domain = null)
        assertEquals("acme.portal.example", Platform.instance.remoteDataSource.getDomain())
        // Then the link's unit opens in its course, over the main tabs.
        assertEquals(1001, await { find<UnitFragment>(activity)?.viewModel?.state?.unitId?.takeIf { it > 0 } })
        assertEquals("MAIN_TABS", top(activity)?.tag)
    }

    @Test
    fun aThemeChangeKeepsASnapshotAndOpensTheSnapshotScreen() {
        val activity = startMain(null)

        // The theme-change event is broadcast on the EventBus held by Koin, and the checks follow
        // once pending work has run.
        GlobalContext.get().get<EventBus>().broadcast("com.epignosishq.action.THEME_CHANGE_TRIGGERED")
        idle()

        // The snapshot bitmap is kept on the Koin-backed activity holder, and the cast fails if
        // ActivityLocator is any other holder.
        assertNotNull((ActivityLocator.instance as ActivityKoinHolder).launchBitmap)
        // Robolectric's shadow records the next activity started, and its component names the
        // snapshot activity's class.
        assertEquals(
            ThemeChangeSnapshotActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component?.className
        )
    }
}
