/*
 * Robolectric tests that launch the app, sign in, open the assignment unit and reply to it by
 * file, recording or photo. The picker, camera and permission dialog are answered through Activity
 * shadows, and the recorder service is bound by hand. Results are read from the server's stored
 * data: the unit's completion status and the sent file's bytes. Holding the server store's lock
 * keeps an upload unread while its dialog is handled.
 */
package start

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.assignment.AssignmentFragment
import app.course.unit.UnitFragment
import app.media.microphoneWav
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import com.ixnolor.android.core.application.util.impl.RecorderAndroidService
import com.ixnolor.android.core.application.util.view.WaveformView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/**
 * Lina's assignment (the Compliance course's unit 1104) answered from the start by its other reply
 * types: a picked file, its upload cancelled and then sent; a recording; a photo, the camera refused
 * or granted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoLorApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAssignTest : StartedApp() {

    /**
     * Resolved on first use, by token, from the stored users; the double-bang fails the test if no
     * user has that token.
     */
    private val lina by lazy { stored { userForToken("key-lina-2")!! } }

    /**
     * Completion status of unit 1104 in course 102 for this learner: not_attempted until a reply
     * is sent, then pending.
     */
    private fun status() = stored { unitFor(lina, 102, 1104)["completion_status"] }

    /** What the stand-in holds of the file sent as the page's reply. */
    private fun sent(page: AssignmentFragment) = stored { fileContent(lina, page.viewModel.state.attachment!!.id!!).second }

    /** Lina signed in, the assignment's page shown in the unit player. */
    private fun openAssignment(): AssignmentFragment {
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        // The fourth row laid out in the unit list has to be the assignment; any other row leaves
        // the await below waiting.
        openCourse(activity, "Compliance").binding.recyclerViewUnits.getChildAt(3).performClick()
        val player = await { find<UnitFragment>(activity) }
        return await { shownPage(player, 1104) as? AssignmentFragment }
    }

    /**
     * The host's document picker answers the page's request with [file]; the stand-in holds the
     * upload's request meanwhile, while [meanwhile] has the upload's progress dialog. A file larger
     * than the connection buffers is not sent whole until the stand-in reads it.
     */
    private fun <T> pickWhileTheServerWaits(activity: FragmentActivity, file: File, meanwhile: (View) -> T): T = synchronized(server.store) {
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The progress dialog is found by its fragment tag, and the lock is released only when
        // meanwhile returns, so whatever meanwhile does happens before the server reads the
        // upload.
        meanwhile(await { activity.supportFragmentManager.findFragmentByTag(PROGRESS)?.view })
    }

    /** The host's permission dialog, asked for the camera, answered with [result]. */
    private fun answerCameraRequest(activity: FragmentActivity, result: Int) {
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // The dialog stands as an activity started for its result.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).nextStartedActivityForResult.intent.action)
        // Delivers the answer as the system would, then idle runs the main looper so the page has
        // reacted before the caller asserts.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(result))
        idle()
    }

    @Test
    fun aPickedFilesUploadCancelledSendsNothingAndPickedAgainItIsUploadedToTheEnd() {
        val page = openAssignment()
        val activity = page.requireActivity()
        // Both files are 9,000,000 bytes, more than the connection buffers hold, so neither upload
        // finishes while the server is held.
        val draft = File(activity.cacheDir, "draft.pdf").apply { writeBytes(ByteArray(9_000_000)) }
        // Bytes cycling from 0 to 88 make this file differ from the all-zero draft, so the byte
        // comparison below tells which file arrived.
        val report = File(activity.cacheDir, "policy.pdf").apply { writeBytes(ByteArray(9_000_000) { (it % 89).toByte() }) }

        page.binding.buttonFile.performClick()
        // Cancelled before the stand-in reads it.
        pickWhileTheServerWaits(activity, draft) { dialog ->
            dialog.findViewById<ViewGroup>(R.id.button_container).getChildAt(0).performClick()
            // This is awaited inside the lock, so the cancel is complete before the server sees
            // any of the draft.
            await { activity.supportFragmentManager.findFragmentByTag(PROGRESS) == null }
        }
        page.binding.buttonFile.performClick()
        val bar = pickWhileTheServerWaits(activity, report) { it.findViewById<ProgressBar>(R.id.progress_bar) }

        await { status() == "pending" }
        assertEquals(100, bar.progress)
        assertArrayEquals(report.readBytes(), sent(page))
        // There is exactly one stored upload, the attachment's: the cancelled draft left none.
        assertEquals(listOf(page.viewModel.state.attachment!!.id), stored { uploadsOf(lina) })
    }

    @Test
    fun aRecordingStartedAndStoppedShowsTheWaveformOfItsFileAndIsSent() {
        val page = openAssignment()
        val app = page.requireActivity().application
        // The host's recorder service, which the recorder binds when it starts.
        val service = Robolectric.buildService(RecorderAndroidService::class.java).create().get()
        // Under Robolectric, bindService connects only to a registered binder; this registers the
        // real service's binder for the recorder to bind.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, RecorderAndroidService::class.java), service.onBind(Intent(app, RecorderAndroidService::class.java))
        )
        val recorder = page.binding.playerRecorderView
        val button = recorder.findViewById<View>(R.id.buttonAction)

        page.binding.buttonAudio.performClick()
        // The button's word says what a tap does: record, then, once stopped, play.
        val word = recorder.findViewById<TextView>(R.id.textViewAction)
        await { word.text.toString() == "Record" }
        button.performClick()
        // The microphone: what it records lands in the recorder's file, one second long.
        val recording = await { recorder.currentRecordingFile }.apply { writeBytes(microphoneWav()) }
        ShadowMediaMetadataRetriever.addMetadata(recording.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000")
        // Five seconds make a recording long enough to send.
        await { page.viewModel.state.audioFileAndState.ready }
        button.performClick()

        // The waveform is the file's: silent, then loud.
        val waveform = await { recorder.findViewById<WaveformView>(R.id.waveformView).amplitudes.takeIf { it.lastOrNull() ?: 0 > 100 } }
        assertEquals(0, waveform.first())
        // Stopped, the recorder turns player: its waveform at full height.
        val height = page.resources.getDimension(R.dimen.player_recorder_waveform_height).toInt()
        await { recorder.findViewById<WaveformView>(R.id.waveformView).layoutParams.height == height }
        await { word.text.toString() == "Play" }
        page.binding.recorderSendButton.performClick()
        await { status() == "pending" }
        // The stored reply holds exactly the bytes written into the recording file.
        assertArrayEquals(microphoneWav(), sent(page))
    }

    @Test
    fun theCameraRefusedShowsWhyAndItsAllowButtonOpensTheAppsSettings() {
        val page = openAssignment()
        val activity = page.requireActivity()

        // The camera button and then the photo button lead to the camera permission request that
        // answerCameraRequest checks.
        page.binding.buttonCamera.performClick()
        page.binding.buttonPhoto.performClick()
        answerCameraRequest(activity, PackageManager.PERMISSION_DENIED)

        // After the refusal the permissions group is visible, and its allow button starts the app
        // details settings activity.
        assertEquals(View.VISIBLE, page.binding.groupPermissions.visibility)
        page.binding.buttonAllowCamera.performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // Nothing was sent, so the unit is still not attempted.
        assertEquals("not_attempted", status())
    }

    @Test
    fun theCameraGrantedWhenAskedTakesThePhotoThatIsSent() {
        val page = openAssignment()
        val activity = page.requireActivity()

        page.binding.buttonCamera.performClick()
        page.binding.buttonPhoto.performClick()
        // The dialog's answer alone leaves Robolectric's permission state unchanged; granting the
        // permission here lets a later permission check pass.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        answerCameraRequest(activity, PackageManager.PERMISSION_GRANTED)
        // The camera app writes its photo where the request asks and answers OK.
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val photo = File(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!).apply { writeText("JPEG of a whiteboard") }
        // The result carries no data, so the photo can only be read from the output Uri the
        // request gave.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null)

        await { status() == "pending" }
        assertArrayEquals(photo.readBytes(), sent(page))
    }

    private companion object {
        const val PROGRESS = "DefaultAlertDialog-UploadAttachmentProgressDialog"
    }
}
