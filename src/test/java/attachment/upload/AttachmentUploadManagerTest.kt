/*
 * Runs AttachmentUploadManager against a local PlatformServer and watches it through a recording
 * DialogPresenter. A full upload shows a loading dialog with one cancel option, moves the bar to
 * 100 and ends in a finished state. Cancelling while the request is held in an interceptor leaves
 * only the empty state and sends nothing. A file one byte over 10 MiB is refused with the size
 * error. Uploads finish off the main thread, so each test polls with idleUntil, draining the
 * paused main looper until its condition holds.
 */
package attachment.upload

import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.course.download.SignedClient
import app.model2.ActivityType
import app.network.ErrorHandler
import app.util2.EventLogger
import attachments.UploadState
import config.TalentConfig
import download.DownloadItem
import mediaui.DialogPresenter
import mediaui.DialogPresenter.SelectableDialog.DialogOption
import mediaui.ErrorMessageMapper
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import org.junit.After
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

/**
 * Uploads behind their progress dialog: the bar follows the upload, the dialog's cancel stops it.
 */
@RunWith(RobolectricTestRunner::class)
class AttachmentUploadManagerTest {

    /**
     * Started when the test instance is built, so each test gets its own server; stop shuts it
     * down.
     */
    private val server = PlatformServer().also { it.start() }
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Signs in against this server's store; the token signs every request of the upload.
     */
    private val token = server.store.signIn("omar", "omar-learns-3")["token"] as String

    init {
        startKoin {
            modules(module {
                single<EventLogger> { TimberLogger(false) }
                single<DownloadItem> { TalentConfig() }
                single<android.app.Application> { context }
            })
        }
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    /** The progress dialog's one state: shown, the bar's values, dismissed; and other dialogs' titles. */
    private inner class Dialogs : DialogPresenter {
        /**
         * The loading flag the progress dialog was created with.
         */
        var loading = false
        var options = emptyList<CharSequence>()
        /**
         * The progress dialog receives the bar's value through selectOption, so each index
         * recorded here is a progress value.
         */
        val progress = mutableListOf<Int>()
        var dismissed = false
        /**
         * Titles of every dialog other than the progress dialog, such as the size error.
         */
        val errors = mutableListOf<CharSequence?>()
        /**
         * Set by the manager through setOnOptionSelected; cancel calls it.
         */
        var onOption: ((DialogPresenter.DialogHandle, DialogOption) -> Unit)? = null
        private val progressDialog = object : DialogPresenter.SelectableDialog {
            override val dialogId = "UploadAttachmentProgressDialog"
            override fun dismiss() { dismissed = true }
            override fun selectOption(index: Int) { progress += index }
        }
        /**
         * Showing only between a loading creation and dismissal.
         */
        override val isShowing get() = loading && !dismissed
        override val activity: AppCompatActivity? = null
        override fun attachToActivity(activity: AppCompatActivity) = Unit
        override fun setAnchor(id: String, view: View) = Unit
        /**
         * Only the progress dialog's id gets a handle. Any other dialog is recorded by its title
         * and gets null.
         */
        override fun createDialog(message: CharSequence, title: CharSequence?, loading: Boolean, id: String, iconResId: Int?,
                                  smallIconResId: Int?, options: List<DialogOption>): DialogPresenter.SelectableDialog? {
            if (id != progressDialog.dialogId) {
                errors += title
                return null
            }
            this.loading = loading
            this.options = options.map { it.text }
            return progressDialog
        }
        override fun <OPTION : Any> createSelectionDialog(options: List<OPTION>, labelFor: (OPTION, Int) -> String, selectOptionAt: Int?,
                                                          id: String, view: View?, darkTheme: Boolean) = null
        /**
         * The manager finds the progress dialog only while it is loading and not yet dismissed.
         */
        override fun findDialog(id: String) = progressDialog.takeIf { id == it.dialogId && loading && !dismissed }
        override fun setOnOptionSelected(doOnSelection: (DialogPresenter.DialogHandle, DialogOption) -> Unit) { onOption = doOnSelection }
        override fun setOnConfirm(doOnConfirm: (DialogPresenter.DialogHandle, Any?) -> Unit) = Unit
        override fun setOnDialogCreated(doOnCreation: (DialogPresenter.DialogHandle) -> Unit) = Unit
        override fun createErrorDialog(throwable: Throwable) = null
        /**
         * Presses the dialog's one option. Fails if no handler was set or the dialog has more or
         * fewer than one option.
         */
        fun cancel() = onOption!!(progressDialog, DialogOption(options.single()))
    }

    /**
     * Writes size bytes of a repeating pattern to the app's cache directory.
     */
    private fun file(name: String, size: Int) =
        File(context.cacheDir, name).apply { writeBytes(ByteArray(size) { (it % 89).toByte() }) }

    /**
     * Polls for up to 10 seconds, draining the main looper and sleeping 10 ms so background work
     * can post its results. On timeout it simply returns and the assertions report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theProgressDialogFollowsTheUploadToTheEnd() {
        val dialogs = Dialogs()
        val uploads = AttachmentUploadManager(context, dialogs, context.contentResolver, ErrorMessageMapper(context),
            server.uploadRepository(context, SignedClient(token)))
        val states = mutableListOf<UploadState>()

        uploads.upload(Uri.fromFile(file("report.pdf", 300_000)), ActivityType.message).observeState().subscribeOnNext { states += it }
        // Dismissal of the progress dialog marks the end of the upload.
        idleUntil { dialogs.dismissed }

        assertTrue(dialogs.loading)
        assertEquals(listOf<CharSequence>(context.getString(com.ixnolor.android.application.R.string.dialog_action_cancel)), dialogs.options)
        // The last value the bar received is 100.
        assertEquals(100, dialogs.progress.last())
        assertTrue(states.last() is UploadState.Finished)
        // The test expects isAvailable to be false once the upload has finished.
        assertEquals(false, uploads.isAvailable())
    }

    @Test
    fun theDialogsCancelStopsTheUploadBeforeAnythingIsSent() {
        // Counted down when the request reaches the application interceptor, which then waits on
        // release for up to 10 seconds.
        val reached = CountDownLatch(1)
        val release = CountDownLatch(1)
        // OkHttp runs network interceptors only for a request going out over a connection, so this
        // counts what was actually sent.
        val sent = AtomicInteger()
        // Delegates ErrorHandler to a SignedClient but serves its own client, which carries the
        // two interceptors.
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
        val dialogs = Dialogs()
        val uploads = AttachmentUploadManager(context, dialogs, context.contentResolver, ErrorMessageMapper(context), server.uploadRepository(context, gated))
        val states = mutableListOf<UploadState>()

        uploads.upload(Uri.fromFile(file("draft.pdf", 50_000)), ActivityType.message).observeState().subscribeOnNext { states += it }
        // The upload is now held inside the interceptor, before any bytes go out.
        assertTrue(reached.await(10, TimeUnit.SECONDS))
        dialogs.cancel()
        // Releasing the held request only after the cancel checks that it does not go on to the
        // network.
        release.countDown()
        idleUntil { states.isNotEmpty() }
        // Waits a little longer and drains again, so any late state or dialog would still be
        // caught.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf<UploadState>(UploadState.Empty), states)
        assertTrue(dialogs.dismissed)
        assertEquals(0, sent.get())
        // Cancelling opens no error dialog.
        assertEquals(emptyList<CharSequence?>(), dialogs.errors)
    }

    @Test
    fun aFileOverTheLimitIsRefusedWithTheSizeError() {
        val dialogs = Dialogs()
        val uploads = AttachmentUploadManager(context, dialogs, context.contentResolver, ErrorMessageMapper(context),
            server.uploadRepository(context, SignedClient(token)))

        // One byte over 10 MiB.
        uploads.upload(Uri.fromFile(file("lecture.mp4", 10 * 1024 * 1024 + 1)), ActivityType.message)
        idleUntil { dialogs.errors.isNotEmpty() }

        assertEquals(listOf<CharSequence?>(context.getString(com.ixnolor.android.application.R.string.assignments_error_file_size)), dialogs.errors)
        // The progress dialog ends dismissed alongside the size error.
        assertTrue(dialogs.dismissed)
    }
}
