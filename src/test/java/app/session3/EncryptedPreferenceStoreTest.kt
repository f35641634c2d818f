/*
 * Checks that storing null under a key of EncryptedPreferenceStore clears the value put there
 * earlier, so reading the key afterwards yields an empty string rather than the old value.
 */
package app.session3

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EncryptedPreferenceStoreTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun aNullValueRemovesTheKey() {
        val store = EncryptedPreferenceStore(context)
        store.put("session.token", "abc")
        store.put("session.token", null)

        assertEquals("", store.getString("session.token"))
    }
}
