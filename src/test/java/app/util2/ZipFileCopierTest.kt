/*
 * Checks ZipFileCopier.copyWithProgress. It unpacks every entry of a small archive, including one
 * in a subfolder, and reports bytes done and total through a callback. It stops when that callback
 * returns false.
 */
package app.util2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ZipFileCopierTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Two entries of 8 and 3 bytes, so the uncompressed total is 11.
     */
    private fun archive(): File {
        val zip = folder.newFile("unit.zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            for ((name, text) in listOf("index.html" to "<p>1</p>", "res/style.css" to "p{}")) {
                out.putNextEntry(ZipEntry(name))
                out.write(text.toByteArray())
                out.closeEntry()
            }
        }
        return zip
    }

    @Test
    fun unpacksEveryEntryAndReportsTheTotal() {
        val dst = folder.newFolder("unit")
        var last = 0L to 0L
        // Returning true lets the copy go on; last keeps the final report.
        ZipFileCopier().copyWithProgress(archive(), dst) { done, total -> last = done to total; true }

        assertEquals("<p>1</p>", File(dst, "index.html").readText())
        assertEquals("p{}", File(dst, "res/style.css").readText())
        assertEquals(11L to 11L, last)
    }

    @Test
    fun stopsWhenTheCallbackSaysSo() {
        val dst = folder.newFolder("unit")
        ZipFileCopier().copyWithProgress(archive(), dst) { _, _ -> false }

        // The callback refuses from its first call, so the later entry is never written.
        assertFalse(File(dst, "res/style.css").exists())
    }
}
