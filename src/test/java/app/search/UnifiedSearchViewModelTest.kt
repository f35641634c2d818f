/*
 * Builds UnifiedSearchViewModel through DashboardViewModelDefinition in a container of its own,
 * over a CourseSearch whose store was filled from the stub platform server. It then checks each
 * search task the view model exposes: course and unit results, file results, the query kept in
 * searchState, and how recent searches are saved, listed, deleted and cleared. Each task is driven
 * by connect with a one-value ObservableStream, and its first emitted value is read.
 */
package app.search

import app.courselist.awaitValues
import app.courselist.quiet
import app.courselist.signedInClient
import app.courselist.startCourseKoin
import app.courselist.unused
import app.navigation2.Navigator
import app.repository.RecentSearchRepository
import app.rx.ObservableStream
import app.search.UnifiedSearchViewModel.RefreshParams
import app.session2.CourseRepository
import app.ui.listitems.ListItem
import concurrent.schedulers.SchedulersImpl
import app.platform.Platform
import app.util2.Logger
import concurrent.schedulers.AuthRepository
import di.DashboardViewModelDefinition
import di.def
import download.DownloadItem
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import db.RecentSearchesDb
import download.DownloadContext
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.PlatformServer

@RunWith(RobolectricTestRunner::class)
class UnifiedSearchViewModelTest {

    private val server = PlatformServer().also { it.start() }
    private val config = startCourseKoin(server)
    private val schedulers = SchedulersImpl()

    init {
        Realm.init(RuntimeEnvironment.getApplication())
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    /**
     * This property is declared after the init block. Kotlin runs property initialisers and init
     * blocks in source order, so the repository is built only after Realm is initialised.
     */
    private val recent = RecentSearchRepository(RecentSearchesDb(schedulers))

    /** The view model as the app's container makes it, the search taken from the platform's. */
    private fun viewModel(): UnifiedSearchViewModel {
        // courseSearch blocks until every course from the server is stored, so searches below see
        // a full store.
        val search = courseSearch(signedInClient(server, config, "lina", "lina-learns-2"), recent)
        // Platform.koinInstance is replaced on every call, so each view model sees this call's
        // search.
        Platform.koinInstance = koinApplication {
            modules(module { single<DownloadItem> { config }; single<CourseRepository> { search } })
        }
        val app = koinApplication {
            modules(module {
                single<Navigator> { unused() }
                single<AuthRepository> { schedulers }
                single<Logger> { quiet() }
                // factory makes get() build a new view model on each request.
                factory<UnifiedSearchViewModel>(definition = def(DashboardViewModelDefinition()))
            })
        }
        return app.koin.get()
    }

    private fun <T : Any> UnifiedSearchViewModel.SearchTask<RefreshParams, T>.find(query: String): T =
        connect(ObservableStream.just(RefreshParams(query, 1))).test().awaitValues(1).first()

    @Test
    fun aSearchFindsCoursesUnitsAndFiles() {
        val viewModel = viewModel()

        val results = viewModel.coursesAndUnits.find("li")
        assertEquals(listOf("Compliance"), results.courses.map { it.name })
        // The stored courses are searched newest id first.
        assertEquals(listOf("Slides", "Policy quiz", "Write a short policy", "Policy workshop"), results.units.map { it.unit!!.title })
        assertEquals(listOf("Embedded media", "Compliance", "Compliance", "Compliance"), results.units.map { it.course.name })
        // Only shared files are found.
        assertEquals(listOf("policy-checklist.txt"), viewModel.files.find("li").map { it.fileName })
        // The last query connected is kept in searchState.
        assertEquals("li", viewModel.searchState.query)
    }

    @Test
    fun aSearchWithNoMatchFindsNothing() {
        val viewModel = viewModel()

        val results = viewModel.coursesAndUnits.find("zebra")
        // Summing courses and units asserts that both are empty with a single comparison.
        assertEquals(0, results.courses.size + results.units.size)
        assertEquals(emptyList<Any>(), viewModel.files.find("zebra"))
    }

    @Test
    fun aSearchOfThreeLettersOrMoreIsKeptInPlaceOfAnEarlierOneItStartsWithAndTwoAreNot() {
        val viewModel = viewModel()
        viewModel.coursesAndUnits.find("handbook")
        viewModel.coursesAndUnits.find("li")
        viewModel.coursesAndUnits.find("pol")
        viewModel.coursesAndUnits.find("policy")

        // Searches made within one second share their time: their order is not compared.
        assertEquals(setOf("policy", "handbook"), viewModel.recentSearches.connect(ObservableStream.just(Unit)).test().awaitValues(1).single().toSet())
    }

    @Test
    fun recentSearchesAreKeptAndCleared() {
        val viewModel = viewModel()
        // keep gives descending timestamps, so the list is expected in the order given.
        recent.keep("policy", "welcome", "handbook")
        val reload = ObservableStream.just(Unit)

        assertEquals(listOf("policy", "welcome", "handbook"), viewModel.recentSearches.connect(reload).test().awaitValues(1).single())

        // A recent search is deleted by passing its item, matched here by the text "welcome".
        viewModel.deleteRecentSearch.connect(ObservableStream.just(ListItem.RecentSearchItem("welcome"))).test().awaitValues(1)
        assertEquals(listOf("policy", "handbook"), viewModel.recentSearches.connect(reload).test().awaitValues(1).single())

        // The Unit on the stream only triggers the task. The result is checked by listing the
        // searches again.
        viewModel.deleteAllRecentSearches.connect(reload).test().awaitValues(1)
        assertEquals(emptyList<String>(), viewModel.recentSearches.connect(reload).test().awaitValues(1).single())
    }
}
