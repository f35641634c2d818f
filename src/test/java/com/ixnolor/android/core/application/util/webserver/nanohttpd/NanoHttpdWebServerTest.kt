/*
 * Serves a downloaded unit's files through NanoHttpdWebServer on a local port and reads one back
 * over HTTP. The FileStore maps every path onto a temporary folder and answers only existence and
 * lookup questions. Its reads, copies, renames and deletes return null or false.
 */
package com.ixnolor.android.core.application.util.webserver.nanohttpd

import android.net.Uri
import app.util2.FileStore
import config.TalentConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import platform.TimberLogger
import java.io.File
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class NanoHttpdWebServerTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Binds port 0 so the system picks a free port, then closes the socket so the server can take
     * that port.
     */
    private val port = ServerSocket(0).use { it.localPort }

    /** The app's files under a temporary folder; only the lookup the server makes is answered. */
    private val files = object : FileStore {
        override fun getFile(path: String) = File(folder.root, path)
        override fun getRootPath(): String = folder.root.path
        override fun fileToUri(file: File): Uri = Uri.fromFile(file)
        override fun exists(path: String) = getFile(path).exists()
        override fun isReadable(path: String) = getFile(path).canRead()
        override fun isDirectory(path: String) = getFile(path).isDirectory
        override fun readText(path: String, limit: Int): String? = null
        override fun readChunk(path: String, limit: Int): String? = null
        override fun copyFile(src: String, dst: String) = false
        override fun renameTo(src: String, dst: String) = false
        override fun delete(path: String) = false
        override fun toUri(path: String): Uri = Uri.fromFile(getFile(path))
    }

    /**
     * Built lazily, so the server is made only when a test or stop first touches it.
     */
    private val server by lazy { NanoHttpdWebServer(TalentConfig(port = port), TimberLogger(false), files) }

    @After
    fun stop() = server.stop()

    @Test
    fun aDownloadedUnitsFileIsServedUnderItsCourseAndUnit() {
        // Unit content lives under unit-content/<course>/<unit>, here course 101 and unit 1009.
        val unitFolder = File(folder.root, "unit-content/101/1009").apply { mkdirs() }
        File(unitFolder, "index.html").writeText("<p>Notes of the course.</p>")

        server.start()
        // Resolving index.html against the unit URL keeps /101/1009/ only if that URL ends in a
        // slash, which the next assertion checks.
        val page = java.net.URL(server.getUnitUrl(courseId = 101, unitId = 1009), "index.html")

        assertEquals("http://localhost:$port/101/1009/index.html", page.toString())
        assertEquals("<p>Notes of the course.</p>", page.readText())
    }
}
