/*
 * Builds UserAttributesRequestChain over a real repository whose RequestExecutor counts calls and
 * answers with a fixed RequestResponse, then checks the sync rules through SharedPreferences. A
 * 200 reply emits its attributes and stores both the TTL in milliseconds and the If-Match value as
 * the hash. A stored sync time within the TTL means no request is made. A 400 reply emits nothing
 * and leaves the last sync time unset.
 */
package user.attributes

import android.content.Context
import app.network3.RequestExecutor
import com.instabug.library.internal.utils.PreferencesUtils
import com.instabug.library.network.Request
import com.instabug.library.network.RequestResponse
import io.reactivex.Observable
import model.UserAttributeEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserAttributesRequestChainTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val preferences = PreferencesUtils(context, "user_attributes_test")
    private var requests = 0

    private fun sync(response: RequestResponse): List<*> {
        val executor = RequestExecutor { requests++; Observable.just(response) }
        val chain = UserAttributesRequestChain(UserAttributesSyncComponent(UserAttributesRepository(executor, preferences), UserAttributesSyncer()))
        // toList().blockingGet() waits for the chain's Observable to complete and returns
        // everything it emitted, so an empty list means the chain emitted nothing.
        return (chain.apply(Request("/users/attributes", "GET")) as Observable<*>).toList().blockingGet()
    }

    @Test
    fun attributesAreSyncedOnceTheTtlHasPassed() {
        val emitted = sync(RequestResponse(200, """{"ttl": 60, "attributes": {"plan": "pro"}}""", mapOf("If-Match" to "h1")))

        val entries = emitted.single() as List<*>
        assertEquals("pro", (entries.single() as UserAttributeEntry).value)
        // The ttl of 60 in the body is stored as 60_000 milliseconds.
        assertEquals(60_000L, preferences.getLong("key_user_attrs_ttl"))
        assertEquals("h1", context.getSharedPreferences("user_attributes_test", Context.MODE_PRIVATE).getString("key_user_attrs_hash", null))
    }

    @Test
    fun noRequestIsMadeWithinTheTtl() {
        preferences.saveOrUpdateLong("key_user_attrs_last_sync", System.currentTimeMillis())
        preferences.saveOrUpdateLong("key_user_attrs_ttl", 60_000L)

        assertTrue(sync(RequestResponse(200, "{}", emptyMap())).isEmpty())
        assertEquals(0, requests)
    }

    @Test
    fun anErrorResponseIsDroppedAndDoesNotRestartTheTtl() {
        assertTrue(sync(RequestResponse(400, "{}", emptyMap())).isEmpty())
        assertEquals(1, requests)
        assertEquals(0L, preferences.getLong("key_user_attrs_last_sync"))
    }
}
