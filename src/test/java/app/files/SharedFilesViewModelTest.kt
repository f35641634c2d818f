/*
 * Signs into the local platform server, points the shared-files view model at course 101 and
 * checks the result of one reload. The server starts while the test instance is built. The config
 * aims the client at that server's port. Koin is started in the constructor so the view model's
 * logger lookups resolve, and the @After method stops the server and Koin.
 */
package app.files

import app.courselist.awaitValues
import app.courselist.clientCourses
import app.courselist.quiet
import app.courselist.signedInClient
import app.util2.EventLogger
import app.util2.Logger
import platform.TimberLogger
import config.TalentConfig
import org.koin.core.context.startKoin
import org.koin.dsl.module
import app.courselist.unused
import app.navigation2.Navigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.server.PlatformServer

@RunWith(RobolectricTestRunner::class)
class SharedFilesViewModelTest {

    private val server = PlatformServer().also { it.start() }
    /**
     * Built from the server's port, so it can only be made once the server above has started.
     */
    private val config = TalentConfig(scheme = "http://", domain = "127.0.0.1:${server.port}")

    init {
        startKoin { modules(module { single<Logger> { quiet() }; single<EventLogger> { TimberLogger(false) } }) }
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    @Test
    fun aCourseListsItsSharedFiles() {
        val client = signedInClient(server, config, "lina", "lina-learns-2")
        val viewModel = SharedFilesViewModel(unused<Navigator>(), clientCourses(client), quiet())
        // The course is chosen through the view model's state, and it is set before the loader
        // runs.
        viewModel.state.courseId = 101

        // awaitValues(1).last() waits for the first emission and takes it. The assertions then
        // check both the emitted list and the items the view model keeps.
        val files = viewModel.loader(SharedFilesViewModel.LoadParams(reload = true)).asObservable().test().awaitValues(1).last()

        // Only the handbook is shared; the course's video and audio files are not.
        assertEquals(listOf("handbook.pdf"), files.map { it.fileName })
        assertEquals("pdf", files.single().displayedType)
        assertEquals(files, viewModel.items)
    }
}
