/*
 * Runs AssignmentFragment in a Robolectric activity against a PlatformServer.
 * startPlatformContainer starts the app's Koin modules plus a test module for the camera
 * controller, the recorder view model, a web view proxy and an uploader to the server. `init`
 * starts the container and logs in before any test. `open` builds an activity, binds the camera
 * controller to it, adds the fragment and sets its unit and progress course. Tests click through
 * the fragment's binding, pump the main looper with `idleUntil`, then read the completion status
 * back from the server's store.
 */
package app.assignment

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.model3.CompletionState
import app.model3.Course
import app.model3.ItemAction
import app.audio.recorder.AudioRecorderViewModel
import app.platform.Platform
import app.session2.AccountService
import attachment.upload.AttachmentUploadTask
import attachment.upload.uploadRepository
import attachments.FileUploader
import attachments.UploadJob
import com.ixnolor.android.application.R
import di.ListViewModelDef
import di.SingleEventBusDefinition
import di.def
import io.reactivex.rxjava3.core.Observable
import io.realm.Realm
import mediaui.CameraController
import mediaui.WebViewController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.PlatformServer
import app.platform.startPlatformContainer
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import app.progress.Course as ProgressCourse

/**
 * The assignment page with its model from the app's definition, the platform container's reporter and
 * the camera's capture chained into an upload, against the platform's stand-in: a text reply sent and
 * its status shown, the camera refused then granted.
 */
@RunWith(RobolectricTestRunner::class)
class AssignmentFragmentTest {

    private val server = PlatformServer().also { it.start() }
    private val context = RuntimeEnvironment.getApplication()
    private val lina = server.store.userForToken(server.store.signIn("lina", "lina-learns-2")["token"] as String)!!

    private inline fun <reified T> only(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            if (method.name == "addToContainer") (args[1] as FrameLayout).addView(args[0] as View)
            answers.firstOrNull { it.first == method.name }?.second
        } as T

    /** Uploads that reach the stand-in as lina's files. */
    private val uploads = object : FileUploader {
        // Built lazily, on the first upload.
        val repository by lazy { server.uploadRepository(context, "lina", "lina-learns-2") }
        override fun upload(uri: Uri, parentType: app.model2.ActivityType): UploadJob =
            AttachmentUploadTask(uri, parentType, context.contentResolver, repository).also { it.startUpload() }
        override fun isAvailable() = true
    }

    init {
        startPlatformContainer(server, di.syncModule, di.activityModule, di.preferencesModule, di.downloadContentModule, module {
            // A single instance, so the controller bound to the activity in `open` is the one the
            // fragment uses.
            single<CameraController>(definition = def(SingleEventBusDefinition()))
            factory<AudioRecorderViewModel>(definition = def(ListViewModelDef))
            single<WebViewController> { only() }
            single<FileUploader> { uploads }
        })
        // The login is awaited here, so every test opens the page as a signed-in user.
        Platform.koinInstance.koin.get<AccountService>().login("lina", "lina-learns-2").awaitValues()
    }

    @After
    fun stop() {
        stopKoin()
        // Deleting the default Realm means the next test starts with no stored data.
        Realm.getDefaultConfiguration()?.let { Realm.deleteRealm(it) }
        server.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Capped at ten seconds; on timeout it returns, and the caller's assertions report the
        // failure.
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun <T : Any> Observable<T>.awaitValues(): List<T> {
        val observer = test()
        // Each 10 ms await returns true once the stream has terminated, and main-looper work runs
        // between checks; assertComplete fails on a timeout or an error.
        idleUntil { observer.await(10, TimeUnit.MILLISECONDS) }
        return observer.assertComplete().values()
    }

    private fun open(status: CompletionState): AssignmentFragment {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        val activity = screen.get()
        // Set before the fragment inflates its layout, which uses Material Components widgets that
        // require a Material Components theme.
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        Platform.koinInstance.koin.get<CameraController>().bindActivity(activity)
        screen.start().resume()
        val fragment = AssignmentFragment.newInstance(AssignmentContentModel.UnitInfo(
            assignment = null, assignmentText = "<p>Write half a page on passwords.</p>",
            completionStatus = status, completionScore = null, completionMethod = ItemAction.upload
        ))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Set after commitNow, on the view model the fragment already holds; 102 and 1104 are the
        // course and unit that `serverStatus` reads.
        fragment.viewModel.unit = only<Course>("getId" to 1104)
        fragment.viewModel.progressTracker = only<ProgressCourse>("getId" to 102)
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    /**
     * Reads the completion status the server stores for the test user, course 102 and unit 1104.
     */
    private fun serverStatus() = server.store.unitFor(lina, 102, 1104)["completion_status"]

    @Test
    fun aTextReplyIsSentAndThePendingStatusShown() {
        val page = open(CompletionState.not_attempted)

        page.binding.buttonText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        page.binding.editTextYourAnswer.setText("Long passphrases, never reused.")
        page.binding.sendButton.performClick()
        // After a successful send the fragment removes itself, so leaving the activity marks the
        // send as finished.
        idleUntil { !page.isAdded }

        assertEquals(false, page.isAdded)
        assertEquals("pending", serverStatus())
        // Reopened as pending, the page must show the pending status and the button group for
        // changing the answer.
        val reopened = open(CompletionState.pending)
        assertEquals(reopened.getString(R.string.assignments_status_pending), reopened.binding.statusText.text.toString())
        assertEquals(View.VISIBLE, reopened.binding.groupButtonModifyAnswer.visibility)
    }

    @Test
    fun aBlankTextReplyIsNotSent() {
        val page = open(CompletionState.not_attempted)

        page.binding.buttonText.performClick()
        // Whitespace only, so the reply counts as empty: the page stays, the server status is
        // unchanged, and the reply button shows the empty-answer text.
        page.binding.editTextYourAnswer.setText("   ")
        page.binding.sendButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true, page.isAdded)
        assertEquals("not_attempted", serverStatus())
        assertEquals(page.getString(R.string.unit_question_empty_answer), page.replyButton!!.text.toString())
    }

    @Test
    fun aRefusedCameraShowsWhyAndLeadsToTheSettingsWhereGrantingItSendsThePhoto() {
        val page = open(CompletionState.not_attempted)
        val activity = page.requireActivity()

        page.binding.buttonCamera.performClick()
        page.binding.buttonPhoto.performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        // The denial is delivered straight to the activity's result callback.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, page.binding.groupPermissions.visibility)
        // Only the permission was asked for: no camera opened.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).nextStartedActivityForResult.intent.action)
        // That permission request was the only activity started for a result, so no camera intent
        // was queued.
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)

        page.binding.buttonAllowCamera.performClick()
        // The allow button must open this app's details page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // Granted through the shadow, so the next tap on the photo button must open the camera.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        page.binding.buttonPhoto.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The camera app writes its photo where the request asks and answers OK.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.action)
        val photo = File(request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!).apply { writeText("JPEG of a whiteboard") }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null)
        idleUntil { !page.isAdded }

        // The server's copy of the attachment must match what the camera wrote.
        assertEquals(photo.readText(), server.store.fileContent(lina, page.viewModel.state.attachment!!.id!!).second.decodeToString())
        assertEquals("pending", serverStatus())
    }
}
