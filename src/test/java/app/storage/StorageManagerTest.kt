package app.storage

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StorageManagerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun valueReadsBackFromANewStore() {
        StorageManager(context).put("domain", "school.example")

        assertEquals("school.example", StorageManager(context).getString("domain"))
    }

    @Test
    fun nullValueRemovesTheKey() {
        StorageManager(context).put("branch", "north")
        StorageManager(context).put("branch", null)

        assertNull(StorageManager(context).getString("branch"))
    }
}
