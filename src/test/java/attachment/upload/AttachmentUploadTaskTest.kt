/*
 * Drives AttachmentUploadTask against a local PlatformServer through the app's upload repository
 * and records every UploadState it publishes. Each test writes a file to the cache directory,
 * builds a task over it and subscribes before calling startUpload, so no state is missed. It then
 * pumps the main looper with statesUntil until a terminal state appears. The server and a Koin
 * container holding an EventLogger and a DownloadItem are made per test instance and torn down in
 * stop, so each test starts from a fresh store.
 */
package attachment.upload

import android.net.Uri
import android.os.Looper
import app.course.download.SignedClient
import app.model2.ActivityType
import app.network.ErrorHandler
import app.util2.EventLogger
import attachments.UploadResult
import attachments.UploadState
import config.TalentConfig
import download.DownloadItem
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import platform.TimberLogger
import stubs.server.PlatformServer
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class AttachmentUploadTaskTest {

    private val server = PlatformServer().also { it.start() }
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Signs in when the instance is built; the token both authorizes the uploads and identifies
     * whose stored files the first test reads back.
     */
    private val token = server.store.signIn("omar", "omar-learns-3")["token"] as String

    init {
        // Koin holds an EventLogger and a DownloadItem for code that resolves them from the global
        // container; stop releases it so the next test instance can start it again.
        startKoin { modules(module { single<EventLogger> { TimberLogger(false) }; single<DownloadItem> { TalentConfig() } }) }
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    private fun repository(http: ErrorHandler) = server.uploadRepository(context, http)

    /**
     * Fills the file with a repeating non-zero byte pattern, so a stored copy that lost, reordered
     * or zeroed bytes fails the byte comparison.
     */
    private fun file(name: String, size: Int) =
        File(context.cacheDir, name).apply { writeBytes(ByteArray(size) { (it % 89).toByte() }) }

    /**
     * Polls for at most 10 seconds, idling the main looper each round so posted state callbacks
     * run; on timeout it returns quietly and leaves the assertions to fail.
     */
    private fun statesUntil(states: List<UploadState>, done: (UploadState) -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (states.none(done) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aFileReplyIsUploadedWithItsProgressUpTo100() {
        val file = file("reply.pdf", 200_000)
        val task = AttachmentUploadTask(Uri.fromFile(file), ActivityType.assignment, context.contentResolver, repository(SignedClient(token)))
        val states = mutableListOf<UploadState>()
        task.observeState().subscribeOnNext { states += it }

        task.startUpload()
        statesUntil(states) { it is UploadState.Finished }

        // Progress must start at 0, end at 100 and never go down: sorting an already ascending
        // list leaves it unchanged.
        val progress = states.filterIsInstance<UploadState.Uploading>().map { it.progress }
        assertEquals(0f, progress.first())
        assertEquals(100f, progress.last())
        assertEquals(progress.sorted(), progress)
        val attached = (states.last() as UploadState.Finished).fileInfo
        val user = server.store.userForToken(token)!!
        // Reads the content back by the id the Finished state reports, so all 200,000 bytes must
        // have arrived intact.
        assertArrayEquals(file.readBytes(), server.store.fileContent(user, attached.id!!).second)
    }

    @Test
    fun aCancelledUploadSendsNothing() {
        val reached = CountDownLatch(1)
        val release = CountDownLatch(1)
        val sent = AtomicInteger()
        // The application interceptor signals that the call was reached, then holds it up to 10
        // seconds until released; the network interceptor counts only requests that actually go
        // out on the wire.
        val gated = object : ErrorHandler by SignedClient(token) {
            private val client = SignedClient(token).getClient().newBuilder()
                .addInterceptor { chain -> reached.countDown(); release.await(10, TimeUnit.SECONDS); chain.proceed(chain.request()) }
                .addNetworkInterceptor { chain -> sent.incrementAndGet(); chain.proceed(chain.request()) }
                .build()
            override fun getClient(): OkHttpClient = client
            override fun handleError(throwable: Throwable?, request: Request) = SignedClient(token).handleError(throwable, request)
            override fun parseError(responseBody: ResponseBody?, responseCode: Int, request: Request) =
                SignedClient(token).parseError(responseBody, responseCode, request)
        }
        val task = AttachmentUploadTask(Uri.fromFile(file("draft.pdf", 50_000)), ActivityType.assignment, context.contentResolver, repository(gated))
        val states = mutableListOf<UploadState>()
        task.observeState().subscribeOnNext { states += it }

        task.startUpload()
        // Cancels while the call is held in the application interceptor, then releases it; the
        // test expects the request never to reach the network interceptor.
        assertTrue(reached.await(10, TimeUnit.SECONDS))
        task.cancel()
        release.countDown()
        statesUntil(states) { it is UploadState.Empty }
        // Waits a little longer and idles once more, so any late Uploading or Failed state would
        // still show up in the exact list comparison below.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf<UploadState>(UploadState.Empty), states)
        assertEquals(0, sent.get())
    }

    @Test
    fun aFileOverTheCategoryLimitFailsWithTheLimitAndIsNotSent() {
        // 10 * 1024 * 1024 + 1 is 10,485,761 bytes, one byte over the 10 MB the message category
        // allows.
        val file = file("lecture.mp4", 10 * 1024 * 1024 + 1)
        val task = AttachmentUploadTask(Uri.fromFile(file), ActivityType.message, context.contentResolver, repository(SignedClient(token)))
        val states = mutableListOf<UploadState>()
        task.observeState().subscribeOnNext { states += it }

        task.startUpload()
        statesUntil(states) { it is UploadState.Failed }

        // The only state is the failure carrying the 10.0 limit: no Uploading state at all means
        // the size is rejected before any request is made.
        assertEquals(listOf<UploadState>(UploadState.Failed(UploadResult.SizeLimitExceeded(10.0))), states)
    }
}
