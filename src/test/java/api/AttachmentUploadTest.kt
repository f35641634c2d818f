/*
 * Uploads a file through IxnoLorApiClient to a local PlatformServer and checks that the server
 * stored the same bytes under the file id it returned. Koin is started in the constructor only to
 * provide the EventLogger. The client gets a token from the server's store, a domain pointing at
 * the server, and throwing proxies for the dependencies an upload does not touch.
 */
package api

import android.net.Uri
import app.course.download.SignedClient
import app.model2.ActivityType
import app.session3.EncryptedPreferenceStore
import app.util2.EventLogger
import com.ixnolor.android.core.platform.data.entities.generated.attachment.UploadedAttachmentResponseJson
import concurrent.schedulers.SchedulersImpl
import config.TalentConfig
import content.RemoteDataSource
import json.JsonConverter
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import platform.TimberLogger
import stubs.server.PlatformServer
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AttachmentUploadTest {

    private val server = PlatformServer().also { it.start() }

    init {
        startKoin { modules(module { single<EventLogger> { TimberLogger(false) } }) }
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    /**
     * Every method of this proxy throws, so the test fails loudly if an upload ever calls one of
     * these dependencies.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> error("not used by uploads") } as T

    @Test
    fun anUploadedFileReachesThePlatformAndItsIdComesBack() {
        val context = RuntimeEnvironment.getApplication()
        // Signs in on the store directly, without an HTTP login, and keeps the token that is
        // passed to SignedClient.
        val token = server.store.signIn("omar", "omar-learns-3")["token"] as String
        val domain = DomainPreferences(TalentConfig(scheme = "http://"), EncryptedPreferenceStore(context))
        domain.setDomain("127.0.0.1:${server.port}")
        val client = IxnoLorApiClient(
            TimberLogger(false), SchedulersImpl(), SignedClient(token), domain, context,
            unused<RemoteDataSource>(), unused<HeaderProvider>(), JsonConverter()
        )
        // 20,000 bytes cycling through 0 to 96, so a lost, reordered or cut-off chunk changes the
        // content.
        val bytes = ByteArray(20_000) { (it % 97).toByte() }
        val file = File(context.cacheDir, "essay.pdf").apply { writeBytes(bytes) }

        val upload = client.uploadFile(ActivityType.assignment, Uri.fromFile(file)).test()
        upload.await(10, TimeUnit.SECONDS)

        upload.assertComplete()
        val fileId = (upload.values().last() as UploadedAttachmentResponseJson)._data!!.fileId
        // Reads the content back through the user the token belongs to; the !! fails the test if
        // the token maps to no user.
        assertArrayEquals(bytes, server.store.fileContent(server.store.userForToken(token)!!, fileId).second)
    }
}
