package app.assignment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.media.MediaCapture
import app.model2.ActivityType
import app.model3.CompletionState
import app.model3.Config
import app.model3.Course
import app.model3.CompletionStatus
import app.model3.CourseItem
import app.model3.InputKind
import app.model3.ItemAction
import app.model3.Question
import app.util2.EventLogger
import app.rx.ObservableStream
import io.reactivex.rxjava3.core.Observable
import koin.android.AndroidInstanceResolver
import app.course.download.FolderFileStore
import attachments.AttachedFileInfo
import attachments.FileUploader
import com.ixnolor.android.application.R
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitUpdateResponseJson
import com.ixnolor.android.core.platform.util.EventBus
import config.TalentConfig
import download.DownloadItem
import mediaui.Analytics
import mediaui.AttachmentController
import mediaui.CameraController
import mediaui.WebViewController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import platform.TimberLogger
import stubs.server.PlatformServer
import stubs.server.obj
import java.lang.reflect.Proxy
import app.progress.Course as ProgressCourse

/**
 * The assignment page: its grade status, a text reply sent to the platform's stand-in, the camera
 * asked for a photo reply and refused or granted.
 */
@RunWith(RobolectricTestRunner::class)
class AssignmentFragmentTest {

    private val server = PlatformServer().also { it.start() }
    private val lina = server.store.userForToken(server.store.signIn("lina", "lina-learns-2")["token"] as String)!!
    private val sent = mutableListOf<List<Any?>>()
    private val cameraOpened = mutableListOf<CameraController.CameraFacing>()
    private val events = EventBus()
    private val camera = MediaCapture(events)

    private inline fun <reified T> only(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            if (method.name == "open") cameraOpened += args[0] as CameraController.CameraFacing
            if (method.name == "addToContainer") (args[1] as FrameLayout).addView(args[0] as View)
            answers.firstOrNull { it.first == method.name }?.second
        } as T

    /** Sends each tracked reply to the stand-in as the platform's unit update and answers its report. */
    private val reporters = object : Analytics.AnalyticsFactory {
        override fun create(id: Int, listener: (Analytics.Result) -> Unit, complete: () -> Unit) = object : Analytics {
            override fun track(unitId: Int, kind: InputKind, action: String?, value: Int?, state: Map<String, Any>?) {
                sent += listOf(id, unitId, kind, action, value)
                @Suppress("UNCHECKED_CAST")
                val answer = server.store.updateUnits(lina, obj("units" to listOf(obj(
                    "id" to unitId, "course_id" to id, "reply" to action, "reply_type" to kind.name, "attachment_id" to value
                ))))[unitId.toString()] as Map<String, Any?>
                listener(Analytics.Result.Success(UnitUpdateResponseJson().apply {
                    success = answer["success"] == true
                    unitStatus = CompletionState.valueOf(answer["unit_status"] as String)
                }))
            }
            override fun update(total: Int, attempts: Int, status: CompletionStatus, completed: Boolean, score: Float?,
                                items: List<CourseItem>?, questions: List<Question>?, state: Map<String, Any>?, config: Config?) = error("not for replies")
            override fun report(id: Int, config: Config, state: Map<String, Any>?) = error("not for replies")
        }
    }

    init {
        val context = RuntimeEnvironment.getApplication()
        startKoin {
            modules(module {
                single<EventLogger> { TimberLogger(false) }
                single<DownloadItem> { TalentConfig() }
                single { events }
                single<CameraController> { camera }
                single<WebViewController> { only() }
                viewModel {
                    AssignmentContentModel(
                        TimberLogger(false), FolderFileStore(context.cacheDir), events, only<FileUploader>(),
                        only<AttachmentController.AttachmentControllerFactory>("create" to only<AttachmentController>("getResult" to ObservableStream(Observable.never<AttachedFileInfo>(), AndroidInstanceResolver))),
                        reporters, only(), context
                    )
                }
            })
        }
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    private fun open(status: CompletionState): AssignmentFragment {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        val activity = screen.get()
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        camera.bindActivity(activity)
        screen.start().resume()
        val fragment = AssignmentFragment.newInstance(AssignmentContentModel.UnitInfo(
            assignment = null, assignmentText = "<p>Write half a page on passwords.</p>",
            completionStatus = status, completionScore = null, completionMethod = ItemAction.upload
        ))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.viewModel.unit = only<Course>("getId" to 1104)
        fragment.viewModel.progressTracker = only<ProgressCourse>("getId" to 102)
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test
    fun aTextReplyIsSentAndThePendingStatusShown() {
        val page = open(CompletionState.not_attempted)

        page.binding.buttonText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        page.binding.editTextYourAnswer.setText("Long passphrases, never reused.")
        page.binding.sendButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(listOf(102, 1104, InputKind.textbox, "Long passphrases, never reused.", null)), sent)
        assertEquals(false, page.isAdded)

        val reopened = open(CompletionState.pending)
        assertEquals(reopened.getString(R.string.assignments_status_pending), reopened.binding.statusText.text.toString())
        assertEquals(View.VISIBLE, reopened.binding.groupButtonModifyAnswer.visibility)
    }

    @Test
    fun aBlankTextReplyIsNotSent() {
        val page = open(CompletionState.not_attempted)

        page.binding.buttonText.performClick()
        page.binding.editTextYourAnswer.setText("   ")
        page.binding.sendButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(emptyList<Any>(), sent)
        assertEquals(page.getString(R.string.unit_question_empty_answer), page.replyButton!!.text.toString())
    }

    @Test
    fun aRefusedCameraShowsWhyAndLeadsToTheSettingsWhereGrantingItTakesThePhoto() {
        val page = open(CompletionState.not_attempted)
        val activity = page.requireActivity()

        page.binding.buttonCamera.performClick()
        page.binding.buttonPhoto.performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, page.binding.groupPermissions.visibility)
        assertEquals(emptyList<Any>(), cameraOpened)

        page.binding.buttonAllowCamera.performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        page.binding.buttonPhoto.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(CameraController.CameraFacing.REAR), cameraOpened)
    }
}
