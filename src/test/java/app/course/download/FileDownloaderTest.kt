/*
 * Downloads files from a local PlatformServer through FileDownloaderFactory, signing requests with
 * the session token that storeFile returns. The downloader's progress stream is connectable. Tests
 * attach with test() first and then call connect() to start the transfer, so no early values are
 * missed.
 */
package app.course.download

import concurrent.schedulers.SchedulersImpl
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import platform.TimberLogger
import stubs.server.PlatformServer
import java.util.concurrent.TimeUnit

class FileDownloaderTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Started on construction. JUnit builds a fresh instance for each test, and so a fresh server.
     */
    private val server = PlatformServer().also { it.start() }

    @After
    fun stop() = server.stop()

    @Test
    fun downloadsAFileWithRisingProgressToTheEnd() {
        val (url, bytes, token) = server.storeFile("lesson.mp4", 200_000)
        val path = folder.root.resolve("lesson.mp4").path
        val factory = FileDownloaderFactory(TimberLogger(false), SignedClient(token), FolderFileStore(folder.root), SchedulersImpl())

        val downloader = factory.create(url, path, 0)
        val progress = downloader.progressFlowable.test()
        downloader.connect()

        progress.await(10, TimeUnit.SECONDS)
        progress.assertComplete()
        // Progress ends at 100 and never repeats or goes back, because the values must equal their
        // own sorted, deduplicated copy.
        assertEquals(100, progress.values().last())
        assertEquals(progress.values().sorted().distinct(), progress.values())
        assertArrayEquals(bytes, folder.root.resolve("lesson.mp4").readBytes())
    }

    @Test
    fun aFileTheServerDoesNotHaveFailsAndIsNotReportedComplete() {
        val (url, _, token) = server.storeFile("lesson.mp4", 2_000)
        val path = folder.root.resolve("missing.mp4").path
        val factory = FileDownloaderFactory(TimberLogger(false), SignedClient(token), FolderFileStore(folder.root), SchedulersImpl())

        // Inserting 999 after /files/ turns the file id into one the server does not hold. For
        // example, id 5 becomes 9995.
        val downloader = factory.create(url.replace("/files/", "/files/999"), path, 0)
        val progress = downloader.progressFlowable.test()
        downloader.connect()

        progress.await(10, TimeUnit.SECONDS)
        progress.assertNotComplete()
        // The failure arrives as an IOException on the progress stream, and the stream never
        // completes.
        progress.assertError(java.io.IOException::class.java)
    }
}
