/*
 * Shows a SearchFragment in a Robolectric activity backed by a stub platform server, then checks
 * what the user sees. The tests cover the recent-search list and its clear button, the result
 * count in each tab, the units tab, and that tapping a course asks the navigator for course
 * details exactly once, even after the results tab's view is made again. The constructor starts
 * the server, sets up the default Realm and fills two containers: Platform.koinInstance holds the
 * configuration and the proxy-backed search, and the global context holds the recording navigator,
 * the schedulers, the view model definition and the values from quiet(). The teardown stops the
 * server and Koin.
 */
package app.search

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commitNow
import androidx.recyclerview.widget.RecyclerView
import app.contract.UnitAccessStatusHelper
import app.courselist.quiet
import app.courselist.signedInClient
import app.courselist.startCourseKoin
import app.login.RecordingNavigator
import app.navigation.UnitErrorMessages
import app.navigation2.Navigator
import app.factory.Screen
import org.koin.core.context.GlobalContext
import app.platform.Platform
import app.repository.RecentSearchRepository
import app.session2.CourseRepository
import com.google.android.material.tabs.TabLayout
import com.ixnolor.android.application.R
import concurrent.schedulers.AuthRepository
import concurrent.schedulers.SchedulersImpl
import db.RecentSearchesDb
import di.DashboardViewModelDefinition
import di.def
import discussion.awaitMain
import download.DownloadContext
import download.DownloadItem
import io.realm.Realm
import io.realm.RealmConfiguration
import mediaui.DialogPresenter
import mediaui.ImageLoader
import mediaui.SheetController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.PlatformServer

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets a freshly started server.
     */
    private val server = PlatformServer().also { it.start() }
    private val config = startCourseKoin(server)
    private val schedulers = SchedulersImpl()
    private val recent: RecentSearchRepository

    init {
        val context = RuntimeEnvironment.getApplication()
        // Realm is initialised with its default configuration before any store or screen is
        // created in this block.
        Realm.init(context)
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())
        recent = RecentSearchRepository(RecentSearchesDb(schedulers))
        val search = platformSearch(signedInClient(server, config, "lina", "lina-learns-2"), recent)
        // The configuration and the search go into a container separate from the global one. The
        // global context below receives the remaining definitions.
        Platform.koinInstance = koinApplication {
            modules(module { single<DownloadItem> { config }; single<CourseRepository> { search } })
        }
        // loadKoinModules adds to the global context, which stopKoin clears after each test.
        loadKoinModules(module {
            single<Navigator> { RecordingNavigator() }
            single<AuthRepository> { schedulers }
            single<UnitAccessStatusHelper> { UnitErrorMessages(context) }
            single<DialogPresenter> { quiet() }
            single<SheetController> { quiet() }
            single<ImageLoader> { quiet() }
            viewModel<UnifiedSearchViewModel>(definition = def(DashboardViewModelDefinition()))
        })
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    private fun show(): SearchFragment {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() creates the activity, so the fragment's views, including
        // the tab layout, are inflated with it.
        controller.get().setTheme(R.style.IxnoLorTheme2)
        val activity = controller.setup().get()
        val screen = SearchFragment()
        // commitNow adds the fragment synchronously, so requireView works as soon as show returns.
        activity.supportFragmentManager.commitNow { add(android.R.id.content, screen) }
        return screen
    }

    @Test
    fun recentSearchesShowUntilCleared() {
        recent.keep("policy", "welcome")
        val screen = show()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycler_view)

        // Both kept searches must appear before the clear control is checked.
        awaitMain { list.adapter!!.itemCount == 2 }
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.view_clear_all).visibility)

        // Clearing must empty the list, hide the clear control and also delete the searches from
        // the store.
        screen.requireView().findViewById<View>(R.id.button_recent_searches_clear).performClick()
        awaitMain { list.adapter!!.itemCount == 0 }
        assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.view_clear_all).visibility)
        assertEquals(emptyList<Any>(), recent.fetchRecords(DownloadContext.UNIFIED).blockingFirst())
    }

    @Test
    fun aQueryCountsItsResultsInEachTab() {
        val screen = show()
        val tabs = screen.requireView().findViewById<TabLayout>(R.id.tab_layout)

        // Setting the text starts the search. "li" is the query whose counts are listed below.
        screen.requireView().findViewById<EditText>(R.id.edit_search).setText("li")
        // Each tab's title is a text view of its own.
        val titles = { (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() } }
        val counted = listOf("Courses (1)", "Units (4)", "Files (1)")
        // runCatching swallows the wait's failure, so that the assertion below reports the
        // expected and actual titles instead.
        runCatching { awaitMain { titles() == counted } }
        assertEquals(counted, titles())

        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.group_search_results).visibility)

        // The units tab lists the units found.
        tabs.getTabAt(1)!!.select()
        // The lambda is evaluated afresh on every poll and yields null until the units tab's
        // results fragment, its view and its adapter all exist. The units tab and the courses tab
        // use two different SearchResultsFragment classes.
        val units = { screen.childFragmentManager.fragments.filterIsInstance<search.results2.SearchResultsFragment>().singleOrNull()?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount }
        runCatching { awaitMain { units() == 4 } }
        assertEquals(4, units())

        // A course found, tapped, opens in its details.
        tabs.getTabAt(0)!!.select()
        val list = { screen.childFragmentManager.fragments.filterIsInstance<app.option.SearchResultsFragment>().singleOrNull()?.view?.findViewById<RecyclerView>(R.id.recycler_view) }
        awaitMain { list()?.adapter?.itemCount == 1 }
        tapFirstRow(list()!!)
        // This is the RecordingNavigator registered in the constructor, read back from the global
        // context.
        val navigator = GlobalContext.get().get<Navigator>() as RecordingNavigator
        awaitMain { navigator.pushed.isNotEmpty() }
        // single() also fails if the tap pushed more than one screen.
        assertEquals(Screen.COURSE_DETAILS, navigator.pushed.single().id)
    }

    @Test
    fun aCourseTappedOpensOnceThoughItsTabIsMadeAgain() {
        val screen = show()
        val tabs = screen.requireView().findViewById<TabLayout>(R.id.tab_layout)
        screen.requireView().findViewById<EditText>(R.id.edit_search).setText("li")
        val tab = { screen.childFragmentManager.fragments.filterIsInstance<app.option.SearchResultsFragment>().singleOrNull() }
        val list = { tab()?.view?.findViewById<RecyclerView>(R.id.recycler_view) }
        tabs.getTabAt(0)!!.select()
        awaitMain { list()?.adapter?.itemCount == 1 }
        tapFirstRow(list()!!)
        val navigator = GlobalContext.get().get<Navigator>() as RecordingNavigator
        awaitMain { navigator.pushed.isNotEmpty() }

        // Its view made again, as on coming back to the search, the tab opens nothing by itself.
        val shown = tab()!!
        // Detaching and then attaching destroys and rebuilds the tab's view, as happens when the
        // user comes back to the search.
        screen.childFragmentManager.commitNow { detach(shown) }
        screen.childFragmentManager.commitNow { attach(shown) }
        // The main looper is drained 50 times with 10 ms pauses, about half a second in all. This
        // lets any work posted from other threads run, so a second navigation, if one were made,
        // would be recorded.
        repeat(50) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10) }

        assertEquals(listOf(Screen.COURSE_DETAILS), navigator.pushed.map { it.id })
    }

    /** Taps the list's first row, as a user would. */
    private fun tapFirstRow(list: RecyclerView) {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A view holder for position 0 is created and bound here directly, so the click does not
        // depend on the RecyclerView having laid out its rows.
        adapter.onCreateViewHolder(list, adapter.getItemViewType(0)).also { adapter.onBindViewHolder(it, 0) }.itemView.performClick()
    }
}
