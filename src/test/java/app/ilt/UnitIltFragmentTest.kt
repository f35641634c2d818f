/*
 * Logs in through the platform container before each test, overlays the modules the ILT page
 * needs, and hosts the page in an AppCompat activity to check session rows and registration.
 * open() loads the workshop unit from the container's repository, turns it into the page's
 * UnitInfo and commits the page synchronously. shown() waits until every adapter item has a
 * laid-out row before reading titles from each view holder's cache. The tall screen qualifier
 * gives the list room to lay out all its rows at once, which that wait depends on.
 */
package app.ilt

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commitNow
import app.courselist.quiet
import app.model3.Course
import app.platform.Platform
import app.session2.AccountService
import app.session2.UnitRepository
import com.ixnolor.android.application.R
import com.ixnolor.android.core.platform.data.entities.generated.unit.ILTMultisessionJson
import concurrent.schedulers.AuthRepository
import di.ProfileViewModelDef
import di.def
import discussion.awaitMain
import discussion.lastValue
import io.realm.Realm
import json.JsonConverter
import mediaui.BottomSheet
import mediaui.DialogPresenter
import mediaui.ImageLoader
import mediaui.TextBinder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.PlatformServer
import app.platform.startPlatformContainer

/**
 * The ILT page as the unit player opens it for the seed's workshop unit (course 102, unit 1105):
 * its presenter from the app's definition (di/ProfileViewModelDef), the platform container behind it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h3000dp")
class UnitIltFragmentTest {

    private val server = PlatformServer()

    @Before
    fun start() {
        server.start()
        // The container must be running before the login, because the account service is fetched
        // from Platform's Koin.
        startPlatformContainer(server)
        // Waits for the login's last value, so the session exists before any module or page asks
        // for it.
        Platform.koinInstance.koin.get<AccountService>().login("lina", "lina-learns-2").lastValue()
        loadKoinModules(module {
            // With MainOnCaller, the presenter's main-thread work runs on the emitting thread.
            single<AuthRepository> { MainOnCaller }
            factory<UnitPresenter>(definition = def(ProfileViewModelDef))
            single<DialogPresenter> { quiet() }
            single<BottomSheet.BottomSheetFactory> { quiet() }
            single<ImageLoader> { quiet() }
            single<TextBinder> { quiet() }
        })
    }

    @After
    fun stop() {
        stopKoin()
        // Deletes the default Realm after Koin stops, so data stored in one test does not carry
        // into the next.
        Realm.getDefaultConfiguration()?.let { Realm.deleteRealm(it) }
        server.stop()
    }

    /** The page for the workshop unit, as UnitViewFactory builds it, shown in an activity. */
    private fun open(): UnitIltFragment {
        // Loads unit 1105 of course 102. The cast throws if the page's value is anything but a
        // Course.
        val unit = Platform.koinInstance.koin.get<UnitRepository>().loadPage(1105, 102, true).lastValue().value as Course
        val page = UnitIltFragment.newInstance(UnitPresenter.UnitInfo.from(unit.getRequirements(), 102, unit.getCompletion()))
        // The theme is set before setup() so the page's views inflate with the app's theme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.IxnoLorTheme2) }.setup().get()
        // commitNow adds the page synchronously, so the page has its view by the time open()
        // returns.
        activity.supportFragmentManager.commitNow { add(android.R.id.content, page) }
        return page
    }

    /** The session titles shown, row by row, each row's sessions in order. */
    private fun UnitIltFragment.shown(): List<String> {
        // Waits until each adapter item has a child view. Otherwise
        // findViewHolderForAdapterPosition could return null and the cast would throw.
        awaitMain { adapter.itemCount > 0 && binding.recyclerViewIlt.childCount == adapter.itemCount }
        // Reads rows in adapter order and each row's cached session views in the cache's value
        // order, flattening rows into one list of titles.
        return (0 until binding.recyclerViewIlt.childCount).flatMap { row ->
            (binding.recyclerViewIlt.findViewHolderForAdapterPosition(row) as IltSessionViewHolder).viewCache.values.map { it.textViewName.text.toString() }
        }
    }

    /** The action button of session [id] in row [position]. */
    private fun UnitIltFragment.button(position: Int, id: Int) =
        (binding.recyclerViewIlt.findViewHolderForAdapterPosition(position) as IltSessionViewHolder).viewCache.getValue(id).buttonAction

    @Test
    fun theWorkshopsSessionsAreListedByStartAndOneIsRegisteredFromItsButton() {
        val page = open()

        // Rows follow session start, and before any registration the header asks the learner to
        // choose.
        assertEquals(listOf("Last year's workshop", "Morning workshop", "Online workshop"), page.shown())
        assertEquals("Choose a session to register for.", page.binding.textViewInfoHeader.text.toString())

        // Row 2, the last in start order, holds session 502, the online workshop.
        page.button(2, 502).performClick()
        // Registering changes both the page's state and its list, so the wait covers both before
        // the assertions.
        awaitMain { page.getSessionState() == UnitState.Registered && page.adapter.itemCount == 1 }

        // Registered, the page lists the learner's session alone, offering to join it.
        assertEquals(listOf("Online workshop"), page.shown())
        assertEquals("Join", page.button(0, 502).text.toString())
    }

    @Test
    fun aRowOfTwoSessionsKeepsEachSessionsNameWhenRegistered() {
        val page = open()
        // Builds a two-session multisession in which only the registration flag varies between
        // calls. The !! fails the test if the JSON does not parse.
        fun row(registered: Boolean) = JsonConverter().fromJson("""{"id":7,"multiname":"Two-day workshop","registration":{"registered":$registered},""" +
            """"sessions":[{"id":71,"name":"Day one","start_timestamp":2100000000},{"id":72,"name":"Day two","start_timestamp":2100086400}]}""", ILTMultisessionJson::class.java)!!
        // The adapter and holder are driven directly, outside the page's RecyclerView, so only
        // binding is exercised.
        val adapter = SessionListAdapter(page)
        val holder = adapter.onCreateViewHolder(page.binding.recyclerViewIlt, IltSessionViewHolder.VIEW_TYPE)
        adapter.items += IltSessionItem.fromSession(row(false), UnitState.Empty)
        adapter.onBindViewHolder(holder, 0)

        adapter.items[0] = IltSessionItem.fromSession(row(true), UnitState.Registered)
        // Passing the REGISTERED payload takes the adapter's payload bind, not the full bind used
        // above.
        adapter.onBindViewHolder(holder, 0, mutableListOf(SessionListAdapter.SessionChangePayload.REGISTERED))

        // The row's sessions share the multisession's id, so the cached view is the last session's.
        assertEquals(listOf("Day two"), holder.viewCache.values.map { it.textViewName.text.toString() })
    }
}
