/*
 * Drives AssignmentContentModel from a reply to a unit update on a PlatformServer started for each
 * test: a text reply, a picked file, a camera photo, a finished recording, and a model without its
 * progress course that sends nothing. `model()` wires real collaborators (file stores, logger,
 * capture presenter factory) with dynamic proxies from `only`. Replies reach the server through
 * `reporters`, which also records them in `sent`. Uploads reach it through `serverUploads`. Tests
 * that upload first wait in `awaitAttached` until the model's resultSubject emits, and only then
 * call getUnit, so the reply carries the attachment's id.
 */
package app.assignment

import android.net.Uri
import android.content.Intent
import android.os.Looper
import android.app.Activity
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.ixnolor.android.core.application.util.impl.RecorderAndroidService
import io.reactivex.rxjava3.subjects.ReplaySubject
import org.junit.Assert.assertArrayEquals
import org.robolectric.Robolectric
import app.course.download.FolderFileStore
import app.media.MediaCapture
import app.media.MediaCapturePresenter
import app.model3.CompletionState
import app.model3.Config
import app.model3.Course
import app.model3.CompletionStatus
import app.model3.CourseItem
import app.model3.InputKind
import app.model3.Question
import app.util2.EventLogger
import attachment.upload.AttachmentUploadTask
import attachment.upload.uploadRepository
import attachments.FileUploader
import attachments.UploadJob
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitUpdateResponseJson
import com.ixnolor.android.core.platform.util.EventBus
import config.TalentConfig
import download.DownloadItem
import io.reactivex.rxjava3.core.Observable
import mediaui.Analytics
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
import stubs.server.obj
import java.io.File
import java.lang.reflect.Proxy
import app.progress.Course as ProgressCourse

/**
 * The assignment page's model: a reply submitted for its unit, against the platform's stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AssignmentContentModelTest {

    /**
     * Started when the field is initialised, and JUnit builds a new instance for each test, so
     * every test gets its own server; `stop()` shuts it down.
     */
    private val server = PlatformServer().also { it.start() }
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Signs in and resolves the returned token to the store's user record, which later store
     * lookups need; `!!` fails construction if no user comes back.
     */
    private val lina = server.store.userForToken(server.store.signIn("lina", "lina-learns-2")["token"] as String)!!

    init {
        // Koin is started per instance and stopped in @After, because starting it again while a
        // container is still running throws.
        startKoin { modules(module { single<EventLogger> { TimberLogger(false) }; single<DownloadItem> { TalentConfig() } }) }
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    /**
     * Each call answers with the value paired to the method's name, or null otherwise:
     * `only<Course>("getId" to 1104)` returns 1104 from getId. A method with a primitive return
     * type that has no answer fails on unboxing the null.
     */
    private inline fun <reified T> only(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers.firstOrNull { it.first == method.name }?.second
        } as T

    /** What the unit's reporter was asked to send: course, unit, kind, text, attachment. */
    private val sent = mutableListOf<List<Any?>>()

    /** Sends each tracked reply to the stand-in as the platform's unit update and answers its report. */
    private val reporters = object : Analytics.AnalyticsFactory {
        // `id` is the course the factory was created for, 102 here, so it appears first in each
        // `sent` entry and as "course_id" in the update.
        override fun create(id: Int, listener: (Analytics.Result) -> Unit, complete: () -> Unit) = object : Analytics {
            override fun track(unitId: Int, kind: InputKind, action: String?, value: Int?, state: Map<String, Any>?) {
                // Recorded before the store is called, so an entry exists even when handling the
                // store's answer fails.
                sent += listOf(id, unitId, kind, action, value)
                @Suppress("UNCHECKED_CAST")
                val answer = server.store.updateUnits(lina, obj("units" to listOf(obj(
                    "id" to unitId, "course_id" to id, "reply" to action, "reply_type" to kind.name, "attachment_id" to value
                ))))[unitId.toString()] as Map<String, Any?>
                // The answer is mapped into the response type, and `unit_status` must be the name
                // of a CompletionState or valueOf throws.
                listener(Analytics.Result.Success(UnitUpdateResponseJson().apply {
                    success = answer["success"] == true
                    message = answer["message"] as String?
                    unitStatus = CompletionState.valueOf(answer["unit_status"] as String)
                }))
            }
            override fun update(total: Int, attempts: Int, status: CompletionStatus, completed: Boolean, score: Float?,
                                items: List<CourseItem>?, questions: List<Question>?, state: Map<String, Any>?, config: Config?) = error("not for replies")
            override fun report(id: Int, config: Config, state: Map<String, Any>?) = error("not for replies")
        }
    }

    /** The device's camera: the app's controller, on the bus its attachment presenters listen to. */
    private val bus = EventBus()
    /**
     * The camera shares `bus` with the capture presenter factory in `model()`. The model itself
     * gets a separate EventBus.
     */
    private val camera = MediaCapture(bus)

    /**
     * By default the uploader is a proxy with no answers, which suits only tests that never
     * upload.
     */
    private fun model(uploader: FileUploader = only()) = AssignmentContentModel(
        TimberLogger(false), FolderFileStore(context.cacheDir), EventBus(), uploader,
        MediaCapturePresenter.Factory(TimberLogger(false), bus, FolderFileStore(context.cacheDir), camera, uploader), reporters, only(), context
    ).apply {
        // These ids come back as the unit id (1104) and course id (102) in each `sent` entry.
        unit = only<Course>("getId" to 1104)
        progressTracker = only<ProgressCourse>("getId" to 102)
    }

    /**
     * `test()` subscribes and `await()` blocks until the stream terminates, so the list holds
     * every emission; `Observable.just(Unit)` asks for one submission.
     */
    private fun <T : Any> Observable<T>.values(): List<T> = test().apply { await() }.values()

    @Test
    fun aTextReplyIsSubmittedAndComesBackPending() {
        val model = model().apply {
            state.editingState = EditingState.TEXT
            state.textReply = "Long passphrases, never reused."
        }

        val result = model.getUnit(Observable.just(Unit)).values().single() as Analytics.Result.Success

        assertEquals(listOf(listOf(102, 1104, InputKind.textbox, "Long passphrases, never reused.", null)), sent)
        assertTrue(result.state!!.isSuccess())
        assertEquals(CompletionState.pending, result.state!!.getStatus())
    }

    /** Uploads that reach the stand-in as lina's files. */
    private fun serverUploads() = object : FileUploader {
        // One repository is created for each call to `serverUploads`, signed in as the test user.
        val repository = server.uploadRepository(context, "lina", "lina-learns-2")
        override fun upload(uri: Uri, parentType: app.model2.ActivityType): UploadJob =
            AttachmentUploadTask(uri, parentType, context.contentResolver, repository).also { it.startUpload() }
        override fun isAvailable() = true
    }

    /** Runs the main looper until an attachment was reported (the upload answers on another thread). */
    private fun awaitAttached(attached: () -> Int) {
        // Capped at ten seconds. On timeout the loop just ends, and the test then fails on the
        // missing attachment.
        val end = System.currentTimeMillis() + 10_000
        while (attached() == 0 && System.currentTimeMillis() < end) {
            // Upload results are posted to the main looper, which Robolectric only runs when it is
            // idled.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aFileReplyIsUploadedThenSubmittedWithItsFile() {
        val model = model(serverUploads()).apply { state.editingState = EditingState.FILE }
        val file = File(context.cacheDir, "policy.pdf").apply { writeText("Passwords: at least 14 characters.") }
        var attached = 0
        // The attachment counts as ready once resultSubject has emitted at least once.
        model.resultSubject.subscribe { attached++ }

        model.handleSelectedUri(Uri.fromFile(file))
        awaitAttached { attached }
        val result = model.getUnit(Observable.just(Unit)).values().single() as Analytics.Result.Success

        val fileId = model.state.attachment!!.id!!
        assertEquals(file.readBytes().decodeToString(), server.store.fileContent(lina, fileId).second.decodeToString())
        // A file reply carries no text, and its value is the uploaded file's id.
        assertEquals(listOf(listOf(102, 1104, InputKind.file, null, fileId)), sent)
        assertEquals(CompletionState.pending, result.state!!.getStatus())
    }

    @Test
    fun aPhotoTakenIsUploadedThenSubmittedWithItsFile() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        // The camera controller is bound while the activity is only created, before start and
        // resume.
        camera.bindActivity(screen.get())
        screen.start().resume()
        val model = model(serverUploads()).apply { state.editingState = EditingState.CAMERA }
        var attached = 0
        model.resultSubject.subscribe { attached++ }

        model.startCameraCapture()
        // The camera app writes its photo where the request asks and answers OK.
        val request = shadowOf(screen.get()).nextStartedActivityForResult.intent
        val photo = File(request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!).apply { writeText("JPEG of a whiteboard") }
        // The result carries no data intent, so the only location given for the photo is the
        // EXTRA_OUTPUT uri written above.
        shadowOf(screen.get()).receiveResult(request, Activity.RESULT_OK, null)
        awaitAttached { attached }
        model.getUnit(Observable.just(Unit)).values()

        val fileId = model.state.attachment!!.id!!
        assertEquals(photo.readText(), server.store.fileContent(lina, fileId).second.decodeToString())
        assertEquals(listOf(listOf(102, 1104, InputKind.file, null, fileId)), sent)
    }

    @Test
    fun withoutItsCourseNothingIsSubmitted() {
        val model = model().apply {
            // With no progress course, getUnit must complete without emitting, and the reporter is
            // never called.
            progressTracker = null
            state.editingState = EditingState.TEXT
            state.textReply = "Anything"
        }

        assertEquals(emptyList<Analytics.Result>(), model.getUnit(Observable.just(Unit)).values())
        assertEquals(emptyList<Any>(), sent)
    }

    @Test
    fun aRecordingStartedAndStoppedIsUploadedAndSentAsTheReply() {
        val model = model(serverUploads()).apply { state.editingState = EditingState.AUDIO }
        val service = Robolectric.buildService(RecorderAndroidService::class.java).create().get()
        val recorder = service.onBind(Intent(context, RecorderAndroidService::class.java)) as RecorderAndroidService.RecorderBinder
        val starts = ReplaySubject.create<Boolean>()
        recorder.resultSubject = starts
        // The microphone is a device: what it recorded is the small file the test puts in place.
        val output = File(context.cacheDir, "reply.m4a").apply { writeBytes(ByteArray(4_000) { (it * 7 % 256).toByte() }) }

        // Started twice on the same file and then stopped; `starts` must hold exactly true and
        // then false.
        recorder.start(output, null, 50)
        recorder.start(output, null, 50)
        val recording = recorder.stop()!!
        assertEquals(listOf(true, false), starts.values.toList())
        var attached = 0
        model.resultSubject.subscribe { attached++ }
        // The recording becomes the model's audio state, and ReplyUploadMapper then uploads it as
        // the reply's attachment.
        model.state.audioFileAndState = AudioFileAndState(recording, true)
        ReplyUploadMapper(model).invoke(Unit)
        awaitAttached { attached }
        val result = model.getUnit(Observable.just(Unit)).values().single() as Analytics.Result.Success

        val fileId = model.state.attachment!!.id!!
        assertArrayEquals(output.readBytes(), server.store.fileContent(lina, fileId).second)
        assertEquals(listOf(listOf(102, 1104, InputKind.file, null, fileId)), sent)
        assertEquals(CompletionState.pending, result.state!!.getStatus())
    }
}
