/*
 * Checks that StorageCleaner.clearCache deletes files under the app's cache directory, including a
 * file inside a nested folder.
 */
package network.request

import config.TalentConfig
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StorageCleanerTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun clearingTheCacheRemovesTheCachedFiles() {
        // The parent folder is created first, because writeText does not create missing
        // directories.
        val cached = File(context.cacheDir, "pages/unit-7.html").apply { parentFile!!.mkdirs(); writeText("<p>7</p>") }

        StorageCleaner(context, TalentConfig()).clearCache()

        assertFalse(cached.exists())
    }
}
