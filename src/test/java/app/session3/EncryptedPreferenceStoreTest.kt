package app.session3

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EncryptedPreferenceStoreTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun aStoredPasswordReadsBackButIsNotKeptInPlainText() {
        EncryptedPreferenceStore(context).put("session.password", "s3cret-pass")

        assertEquals("s3cret-pass", EncryptedPreferenceStore(context).getString("session.password"))
        val raw = context.getSharedPreferences("preferences", Context.MODE_PRIVATE).all
        assertEquals(1, raw.size)
        assertFalse(raw.keys.any { it.contains("session.password") })
        assertFalse(raw.values.any { it.toString().contains("s3cret-pass") })
    }

    @Test
    fun aNullValueRemovesTheKey() {
        val store = EncryptedPreferenceStore(context)
        store.put("session.token", "abc")
        store.put("session.token", null)

        assertEquals("", store.getString("session.token"))
    }
}
