/*
 * Checks MediaCapture's camera permission, photo capture and document picking against a
 * Robolectric activity. Results are read as strings posted on an EventBus under the key each call
 * was given. The activity is created, bound to the capture and only then started and resumed, and
 * listeners are registered before any request. Permission and activity results come back through
 * the shadow activity, so each test answers both for the user and for the other app. The document
 * test also starts a local server and Koin, uploads the picked file through the real upload task
 * and checks the server stored its bytes.
 */
package app.media

import android.Manifest
import android.content.Intent
import app.model2.ActivityType
import app.util2.EventLogger
import attachment.upload.AttachmentUploadTask
import attachment.upload.uploadRepository
import attachment2.AttachmentViewModel
import attachments.FileUploader
import attachments.UploadJob
import config.TalentConfig
import download.DownloadItem
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import platform.TimberLogger
import stubs.server.PlatformServer
import java.io.File
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.ixnolor.android.core.platform.util.EventBus
import mediaui.CameraController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The camera's permission and capture, asked through the activity: under Robolectric the user's
 * answer and the camera's result are what the test hands back.
 */
@RunWith(RobolectricTestRunner::class)
class MediaCaptureTest {

    private val events = EventBus()
    private val capture = MediaCapture(events)
    private val received = mutableListOf<String>()
    private val screen: ActivityController<AppCompatActivity> =
        Robolectric.buildActivity(AppCompatActivity::class.java).create()
    /**
     * AppCompat widgets need an AppCompat theme, so it is set on the created activity before it
     * starts.
     */
    private val activity = screen.get().apply { setTheme(androidx.appcompat.R.style.Theme_AppCompat) }

    init {
        // Bound after create but before start and resume; the init block keeps this order for
        // every test.
        capture.bindActivity(activity)
        screen.start().resume()
        // Each event's single value is recorded; single fails if an event carries more or fewer
        // than one value.
        events.register("CameraPermission1") { received += it.values.single() }
    }

    @Test
    fun aRefusedCameraIsReportedAndThenSentToTheAppSettings() {
        capture.addAttachment("CameraPermission1", Manifest.permission.CAMERA)
        // Robolectric records the request instead of showing a dialog; the test answers it with
        // the same request code.
        val asked = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        assertEquals(listOf("false"), received)
        assertFalse(capture.hasPermission(Manifest.permission.CAMERA))
        // After release, the next activity started is the details settings page for this package.
        capture.release()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.fromParts("package", activity.packageName, null), settings.data)
    }

    @Test
    fun aGrantedCameraIsReportedAndTakesAPhotoIntoTheGivenFile() {
        // Granted up front, so the request needs no answer and its result is posted once the
        // looper idles.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        capture.addAttachment("CameraPermission1", Manifest.permission.CAMERA)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("true"), received)

        events.register("MediaCaptured1") { received += it.values.single() }
        val output = Uri.parse("file:///data/temp_photo.jpg")
        capture.startCapture("MediaCaptured1", CameraController.CaptureMode.PHOTO, output, CameraController.CameraFacing.REAR)
        // The camera intent is recorded, not launched; the result is then delivered as RESULT_OK
        // with no data, since the photo goes to the given output URI.
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        assertEquals(output, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null)

        // The second true is the capture's result, posted under the capture key.
        assertEquals(listOf("true", "true"), received)
        assertTrue(capture.canOpen(Manifest.permission.CAMERA))
    }

    @Test
    fun aDocumentPickedForTheToolbarIsUploadedAndAttached() {
        val server = PlatformServer().also { it.start() }
        // The upload path reads a logger and a config from the global Koin; finally stops it, and
        // the server, even when an assertion fails.
        startKoin { modules(module { single<EventLogger> { TimberLogger(false) }; single<DownloadItem> { TalentConfig() } }) }
        try {
            val repository = server.uploadRepository(activity, "omar", "omar-learns-3")
            val toolbar = AttachmentViewModel(events, object : FileUploader {
                override fun upload(uri: Uri, parentType: ActivityType): UploadJob =
                    AttachmentUploadTask(uri, parentType, activity.contentResolver, repository).also { it.startUpload() }
                override fun isAvailable() = true
            }).apply { state.attachmentCategory = ActivityType.message }
            val document = File(activity.cacheDir, "agenda.pdf").apply { writeText("1. Passwords") }

            capture.addFiles(toolbar.toolbarKey, "application/pdf", "image/*")
            val picker = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
            assertEquals(listOf("application/pdf", "image/*"), picker.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(document)))
            // The upload finishes off the test thread: the loop idles the main looper until an
            // attachment appears or ten seconds pass, and the !! below fails if none came.
            val end = System.currentTimeMillis() + 10_000
            while (toolbar.state.attachment == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }

            val attached = toolbar.state.attachment!!
            assertEquals(Uri.fromFile(document), attached.uri)
            // Signs in again to get a token, maps the token to the user and reads the stored file
            // by the attachment id; second holds its bytes.
            val omar = server.store.userForToken(server.store.signIn("omar", "omar-learns-3")["token"] as String)!!
            assertEquals("1. Passwords", server.store.fileContent(omar, attached.id!!).second.decodeToString())
        } finally {
            stopKoin()
            server.stop()
        }
    }
}
