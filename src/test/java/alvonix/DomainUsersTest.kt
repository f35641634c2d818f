/*
 * Tests the domain users list from its adapter up to its screen, against a local PlatformServer.
 * The first tests feed InfiniteAdapter events directly through plainAdapter to check loader rows
 * and pinned headers. The others sign in with platformUsers, build AlvoNixViewModel from
 * PickerViewModelDef, and then drive SearchTermMapper and SearchPairMapper or the AlvoNixFragment
 * screen. Every event a mapper hands to its callback is also appended to table, so a test can
 * compare it with what the observables emitted.
 */
package alvonix

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.courselist.awaitValues
import app.courselist.quiet
import app.courselist.startCourseKoin
import app.navigation2.Navigator
import app.rx.CounterState
import app.rx.ErrorObservable
import com.ixnolor.android.application.R
import concurrent.schedulers.AuthRepository
import concurrent.schedulers.SchedulersImpl
import discussion.awaitMain
import infinite.DataSource
import infinite.ViewType
import mediaui.ImageLoader
import mediaui.SheetController
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.robolectric.Robolectric
import di.PickerViewModelDef
import di.def
import com.ixnolor.android.core.platform.data.entities.generated.domain.DomainUserJson
import domain.DomainUser
import io.reactivex.rxjava3.disposables.CompositeDisposable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import infinite.InfiniteAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import profile.platformUsers
import stubs.server.PlatformServer

/** The domain users list's pages and search, through the view model from the app's DI definition. */
@RunWith(RobolectricTestRunner::class)
class DomainUsersTest {

    /** The platform's seed: 133 users, Learner 004 to Learner 133 among them, so the list takes two pages. */
    private val server = PlatformServer().also { it.start() }
    /**
     * Koin is started when the instance is built, with the server's address; stop() ends both the
     * server and Koin after each test.
     */
    private val config = startCourseKoin(server)
    /**
     * Receives, in order, every event the mappers pass to their callbacks.
     */
    private val table = mutableListOf<InfiniteAdapter.Event>()

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    /**
     * Signs in first, so the view model built afterwards works as that user. The koinApplication
     * here is a separate container holding only a quiet Navigator and the view-model factory.
     */
    private fun viewModelFor(login: String, password: String): AlvoNixViewModel {
        platformUsers(server, config, login, password)
        val app = koinApplication {
            modules(module {
                single<Navigator> { quiet() }
                factory<AlvoNixViewModel>(definition = def(PickerViewModelDef))
            })
        }
        return app.koin.get()
    }

    /**
     * An EXACTLY spec, so measure() gives the list the full 480 by 800 area to lay rows out in.
     */
    private fun exactly(size: Int) = android.view.View.MeasureSpec.makeMeasureSpec(size, android.view.View.MeasureSpec.EXACTLY)

    /**
     * Casts to ItemsEvent; any other kind of event throws ClassCastException here.
     */
    private fun InfiniteAdapter.Event.names() = (this as InfiniteAdapter.Event.ItemsEvent<*>).users.map { (it as DomainUser).nameFormatted }

    /** The list's adapter over rows that show nothing, none of them a letter header. */
    private fun plainAdapter(context: android.content.Context): InfiniteAdapter<DomainUser> {
        // A dynamic proxy answers every DataSource call: methods returning Boolean give false,
        // which is why no row is a header. Methods returning a ViewHolder get an empty one, and
        // all others return null.
        val rows = java.lang.reflect.Proxy.newProxyInstance(DataSource::class.java.classLoader, arrayOf(DataSource::class.java)) { _, method, _ ->
            when (method.returnType) {
                Boolean::class.javaPrimitiveType -> false
                RecyclerView.ViewHolder::class.java -> object : RecyclerView.ViewHolder(android.view.View(context)) {}
                else -> null
            }
        }
        // The cast is unchecked because the proxy is typed only as DataSource. The two lambdas
        // after the disposable are one that does nothing and one that always returns true.
        @Suppress("UNCHECKED_CAST")
        return InfiniteAdapter(rows as DataSource<DomainUser>, CompositeDisposable(), {}, { true })
    }

    /**
     * Only the displayed name is set; every other field keeps DomainUserJson's default.
     */
    private fun user(name: String) = DomainUserJson().apply { nameFormatted = name }

    @Test
    fun theLoaderRowIsShownAndTakenAwayBelowTheLastUser() {
        val adapter = plainAdapter(org.robolectric.RuntimeEnvironment.getApplication())
        val notices = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { notices += "+$positionStart" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { notices += "-$positionStart" }
        })

        // itemCount goes 1, 2, 1, 2 across these three events: the reload, the loader added, then
        // the loader replaced by the next user.
        adapter.stateRelay.onNext(InfiniteAdapter.Event.Reload(listOf(user("Ada Admin"))))
        adapter.stateRelay.onNext(InfiniteAdapter.Event.ShowLoader)
        adapter.stateRelay.onNext(InfiniteAdapter.Event.UpdateBottom(listOf(user("Lina Learner"))))

        // The loader comes and goes as row 1, and the next page's user takes its place.
        assertEquals(listOf("+0", "+1", "-1", "+1"), notices)
        assertEquals(2, adapter.itemCount)
    }

    @Test
    fun aUserWithoutANameOnTopPinsAnEmptyHeader() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val adapter = plainAdapter(activity)
        // A single user with an empty name, so the top row's header has no first letter to show.
        adapter.stateRelay.onNext(InfiniteAdapter.Event.Reload(listOf(user(""))))
        val list = RecyclerView(activity).also { it.layoutManager = LinearLayoutManager(activity); it.adapter = adapter }
        val pinned = ui.stickyheader.StickyHeaderDecoration(adapter, list)
        list.addItemDecoration(pinned)

        // Item decorations run as the list draws, so the pinned header is read only after a full
        // measure, layout and draw onto a bitmap.
        list.measure(exactly(480), exactly(800))
        list.layout(0, 0, 480, 800)
        list.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)))

        assertEquals("", pinned.headerBinding.titleTextView.text.toString())
    }

    @Test
    fun theListComesInPagesAndASearchNarrowsIt() {
        val viewModel = viewModelFor("ada", "ada-admin-1")

        // An empty term asks for the first page. The mapper is called as a function, and its
        // observable is awaited until one event arrives.
        val first = SearchTermMapper(viewModel, CounterState(), ErrorObservable()) { table += it }("").asObservable().test().awaitValues(1).single()
        // The last id of the first page is the cursor for the next page, paired with the same
        // empty term.
        val lastId = (first.users.last() as DomainUser).getId()
        val second = SearchPairMapper(viewModel, CounterState()) { table += it }(lastId to "").asObservable().test().awaitValues(1).single()
        val found = SearchTermMapper(viewModel, CounterState(), ErrorObservable()) { table += it }("okafor").asObservable().test().awaitValues(1).single()

        // 133 users split as 100 and 33. The first page holds the administrator plus Learner 004
        // to Learner 102 (99); the second holds Learner 103 to Learner 133 (31) and two more
        // users.
        assertEquals(100, first.users.size)
        assertEquals(listOf("Ada Admin", "Learner 004"), first.names().take(2))
        assertTrue(second is InfiniteAdapter.Event.UpdateBottom<*>)
        assertEquals(listOf("Learner 103", "Learner 104"), second.names().take(2))
        assertEquals(listOf("Learner 133", "Lina Learner", "Omar Okafor"), second.names().takeLast(3))
        assertEquals(listOf("Omar Okafor"), found.names())
        // The callbacks received exactly these three events, as the same objects the observables
        // emitted, in the order the mappers ran.
        assertEquals(listOf(first, second, found), table)
    }

    @Test
    fun aLearnerRefusedTheListGetsAnEmptyTableAndTheError() {
        // A fresh ErrorObservable carries only this mapper's errors; its stream is subscribed
        // before the mapper runs.
        val errors = ErrorObservable()
        val errorsSeen = errors.errorStream().asObservable().test()

        val reload = SearchTermMapper(viewModelFor("lina", "lina-learns-2"), CounterState(), errors) { table += it }("")
            .asObservable().test().awaitValues(1).single()

        // The refused request still yields one reload event, and it carries no users, so the list
        // is cleared.
        assertEquals(emptyList<Any>(), reload.users)
        assertTrue(errorsSeen.awaitValues(1).single().value != null)
    }

    @Test
    fun theScreenShowsTheFirstPageUnderLetterHeadersAndItsSearchNarrowsIt() {
        // The fragment and its view model take their dependencies from the global Koin context, so
        // this module is loaded there after sign-in.
        platformUsers(server, config, "ada", "ada-admin-1")
        loadKoinModules(module {
            single<Navigator> { quiet() }
            single<SheetController> { quiet() }
            single<ImageLoader> { quiet() }
            single<AuthRepository> { SchedulersImpl() }
            viewModel<AlvoNixViewModel>(definition = def(PickerViewModelDef))
        })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val fragment = app.factory.AlvoNixProvider() as AlvoNixFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val adapter = fragment.infiniteScroller.adapter
        // Rows and headers are told apart by view type; each header is created and bound through
        // the adapter itself to read its letter.
        fun rows() = (0 until adapter.itemCount).filter { adapter.getItemViewType(it) == ViewType.ITEM_CONTENT.ordinal }
        fun headers() = (0 until adapter.itemCount).filter { adapter.getItemViewType(it) == ViewType.ITEM_SEPARATOR.ordinal }.map { position ->
            val holder = adapter.onCreateViewHolder(fragment.requireView() as android.view.ViewGroup, adapter.getItemViewType(position))
            adapter.onBindViewHolder(holder, position)
            (holder as alvonix.holders.SectionHeaderViewHolder).binding.titleTextView.text.toString()
        }

        // 100 rows means the first page has loaded; its users start with only two letters, so
        // there are two headers, in order.
        awaitMain { rows().size == 100 }
        assertEquals(listOf("A", "L"), headers())
        val list = fragment.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.users_recycler_view)
        list.measure(exactly(480), exactly(800))
        list.layout(0, 0, 480, 800)
        list.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)))
        // Exactly one StickyHeaderDecoration must be on the list; single() throws otherwise.
        val pinned = (0 until list.itemDecorationCount).map(list::getItemDecorationAt).filterIsInstance<ui.stickyheader.StickyHeaderDecoration>().single()
        assertEquals("A", pinned.headerBinding.titleTextView.text.toString())

        // Setting the search field's text starts the search; the rows narrow to the one match,
        // under its own letter.
        fragment.requireView().findViewById<TextView>(R.id.edit_search).text = "okafor"
        awaitMain { rows().size == 1 }
        assertEquals(listOf("O"), headers())
    }

    @Test
    fun aUserWithAnEmptyNameIsHeadedByAnEmptyLetter() {
        // A separator goes where the first letter changes: a named user next to an unnamed one
        // differ, while two unnamed users share the empty letter.
        val rows = DomainUserAdapterDelegate(AlvoNixFragment())
        val unnamed = DomainUserJson().apply { nameFormatted = "" }

        assertTrue(rows.shouldShowSeparator(DomainUserJson().apply { nameFormatted = "Ada Admin" }, unnamed))
        assertFalse(rows.shouldShowSeparator(unnamed, unnamed))
    }
}
