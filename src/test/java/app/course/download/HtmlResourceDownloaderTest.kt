/*
 * Hands HtmlResourceDownloader a page that links an image and a script on a local PlatformServer.
 * It checks that both are saved inside the unit folder and that the page is rewritten to point at
 * them. The text transformer returns its input unchanged, so the written page differs from the
 * input only by the downloader's own rewriting.
 */
package app.course.download

import app.util2.TextTransformer
import concurrent.schedulers.SchedulersImpl
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import platform.TimberLogger
import stubs.server.PlatformServer
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HtmlResourceDownloaderTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val server = PlatformServer().also { it.start() }

    @After
    fun stop() = server.stop()

    private val plain = object : TextTransformer {
        override fun transform(text: String) = text
    }

    @Test
    fun savesThePageWithItsResourcesBesideIt() {
        val (image, imageBytes, token) = server.storeFile("chart.png", 30_000)
        val (script, scriptBytes, _) = server.storeFile("quiz.js", 2_000)
        val html = "<html><img src=\"$image\"><script src=\"$script\"></script></html>"
        val files = FolderFileStore(folder.root)
        val factory = FileDownloaderFactory(TimberLogger(false), SignedClient(token), files, SchedulersImpl())
        val unitDir = folder.root.resolve("unit-7").path

        // progress is connectable, so the test subscribes before connecting to catch the first
        // value.
        val page = HtmlResourceDownloader(html, unitDir, null, false, SchedulersImpl(), files, factory, plain)
        val progress = page.progress.test()
        page.progress.connect()
        progress.await(10, TimeUnit.SECONDS)
        // The server is stopped before the checks, so everything checked comes from disk.
        server.stop()

        progress.assertComplete()
        // Two resources give one step each: 50 after the first and 100 after the second.
        assertEquals(listOf(50, 100), progress.values())
        val index = File(unitDir, "index.html").readText()
        // No absolute http URL may remain in the saved index.html.
        assertFalse(index.contains("http://"))
        // Each src in the saved page is resolved against the unit folder. The files must hold the
        // served bytes in page order, image first.
        val saved = Regex("src=\"([^\"]+)\"").findAll(index).map { File(unitDir, it.groupValues[1]).readBytes() }.toList()
        assertArrayEquals(imageBytes, saved[0])
        assertArrayEquals(scriptBytes, saved[1])
    }
}
