/*
 * Exercises CourseListViewModel's course loader against the local PlatformServer through a real
 * signed-in client. It covers the sort orders of the enrolled courses, an empty list with an error
 * when the server is down, and the refusal of a course that has not started. Each load is driven
 * by a one-value RefreshParams stream and read with awaitValues, which pumps the main looper.
 */
package app.courselist

import app.courselist.CourseListViewModel.RefreshParams
import app.courselist.CourseListViewModel.SortMode
import app.model3.AccessState
import com.ixnolor.android.core.platform.data.entities.generated.course.AvailabilityJson
import com.ixnolor.android.core.platform.data.entities.generated.course.CourseJson
import app.navigation2.Navigator
import app.rx.ObservableStream
import app.session2.CoursesProvider
import concurrent.schedulers.SchedulersImpl
import courses.Course
import io.reactivex.rxjava3.core.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.server.PlatformServer

@RunWith(RobolectricTestRunner::class)
class CourseListViewModelTest {

    private val server = PlatformServer().also { it.start() }
    private val config = startCourseKoin(server)

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    /**
     * The navigator throws if used, so any navigation during these tests fails them.
     */
    private fun viewModel(provider: CoursesProvider) =
        CourseListViewModel(quiet(), unused<Navigator>(), SchedulersImpl(), provider)

    private fun lina(): CoursesProvider {
        val client = signedInClient(server, config, "lina", "lina-learns-2")
        return object : CoursesProvider {
            override fun loadCourses(forceRefresh: Boolean): Observable<List<app.progress.Course>> = client.fetchCourses().map { it }
        }
    }

    /**
     * One refresh with the given sort mode; the loader's first emitted list is reduced to course
     * names.
     */
    private fun names(viewModel: CourseListViewModel, mode: SortMode): List<String> {
        val refreshes = ObservableStream.just(RefreshParams(sortMode = mode))
        return viewModel.courseLoader.load(refreshes).test().awaitValues(1).single().map(Course::name)
    }

    @Test
    fun enrolledCoursesInEachSortOrder() {
        val viewModel = viewModel(lina())

        assertEquals(listOf("Compliance", "Embedded media", "Getting started"), names(viewModel, SortMode.NAME))
        // Basics before Policy, by name within a category.
        assertEquals(listOf("Embedded media", "Getting started", "Compliance"), names(viewModel, SortMode.CATEGORY))
        // No course has been opened yet: the last accessed order falls back to the names.
        assertEquals(listOf("Compliance", "Embedded media", "Getting started"), names(viewModel, SortMode.DATE))
        // The course with a unit done comes first, then the others by id.
        assertEquals(listOf("Getting started", "Compliance", "Embedded media"), names(viewModel, SortMode.STATUS))
        // The last sort mode requested is kept in sortModeSource.
        assertEquals(SortMode.STATUS, viewModel.sortModeSource.value)
    }

    @Test
    fun aFailedLoadGivesAnEmptyListAndItsError() {
        // The client is built while the server is still up, because signing in needs it; only the
        // course request then fails.
        val provider = lina()
        server.stop()
        val viewModel = viewModel(provider)
        val errors = viewModel.courseLoader.error.asObservable().test()

        assertEquals(emptyList<Course>(), viewModel.courseLoader.load(ObservableStream.just(RefreshParams())).test().awaitValues(1).single())
        // The error stream emits twice here, and the second value must carry the load's error.
        assertNotNull(errors.awaitValues(2).last().value)
    }

    @Test
    fun aCourseThatHasNotStartedIsRefusedWithItsStart() {
        // Three days ahead in epoch seconds, as in the fragment test, so the course is pending its
        // start.
        val start = (System.currentTimeMillis() / 1000 + 3 * 86400).toInt()
        val course = CourseJson().apply {
            id = 9
            name = "Next month"
            availability = AvailabilityJson().apply { fromTimestamp = start }
        }

        // The handler is invoked with the course directly, and its first emission is the refusal.
        val refusal = CourseSelectionHandler(viewModel(lina()))(Course(course, false)).asObservable().test().awaitValues(1).single()

        // The pending-start state carries the course's availability range.
        assertEquals(AccessState.CourseAccessPendingStart(course.range), refusal.status)
    }
}
