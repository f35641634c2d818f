/*
 * Checks that the log cleaner prunes Instabug's log directory. Three files are made there with set
 * sizes and modification times, the cleaner's disposables are disposed, and only the newest large
 * file should remain.
 */
package logcleanup

import android.app.Application
import com.instabug.library.Instabug
import com.instabug.library.internal.storage.DiskUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LogCleanerTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    /**
     * Each file is one byte over the given megabytes, so a 6 MB file is strictly larger than 6 MB.
     * Its modification time is set back by the given number of days.
     */
    private fun logFile(dir: File, name: String, megabytes: Long, daysOld: Long) = File(dir, name).apply {
        RandomAccessFile(this, "rw").use { it.setLength(megabytes * 1024 * 1024 + 1) }
        setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysOld))
    }

    @Test
    fun filesPastTheAgeLimitGoAndTheOldestGoUntilTheDirectoryFitsTheSizeLimit() {
        Instabug.init(context)
        val dir = DiskUtils.getInsatbugLogDirectory("logs/", context)
        val expired = logFile(dir, "expired.log", 0, 8)
        val older = logFile(dir, "older.log", 6, 3)
        val newer = logFile(dir, "newer.log", 6, 1)

        // The cleanup is reached only through collectDisposables; disposing each one is all the
        // test does before checking the files.
        LogCleaner(Any()).collectDisposables().forEach { it.dispose() }

        // Trace: the 8-day-old file is past the age limit. The two files just over 6 MB together
        // exceed the size limit, so the older one (3 days) is removed and the 1-day-old one stays.
        assertEquals(listOf(false, false, true), listOf(expired, older, newer).map { it.exists() })
    }
}
