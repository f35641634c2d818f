/*
 * Checks that TrimNetworkLogsTask keeps only the 100 newest rows of the network_logs table, by
 * writing 130 rows straight into its database and reading back the row count and the oldest date.
 */
package sdk.tasks

import android.content.ContentValues
import com.instabug.library.Instabug
import com.instabug.library.internal.storage.cache.db.DatabaseManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrimNetworkLogsTaskTest {

    @Test
    fun onlyTheNewest100NetworkLogsAreKept() {
        Instabug.init(RuntimeEnvironment.getApplication())
        val database = DatabaseManager.getInstance().openDatabase()
        // Dates are zero-padded to five digits so that text order matches number order: of rows
        // 1..130 the 30 oldest go, and the smallest date kept is 00031.
        for (i in 1..130) {
            database.insertWithOnConflict("network_logs", null, ContentValues().apply { put("date", "%05d".format(i)) })
        }

        TrimNetworkLogsTask().run()

        database.rawQuery("SELECT COUNT(*), MIN(date) FROM network_logs", null).use {
            it.moveToFirst()
            assertEquals(100, it.getInt(0))
            assertEquals("00031", it.getString(1))
        }
        database.close()
    }
}
