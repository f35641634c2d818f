/*
 * Keeps the screen awake only while recording, through the activity when it is a MainActivity. It
 * also hides the start-recording hint once recording begins, but does not show it again when
 * recording stops.
 */
package app.assignment

import android.view.View
import com.ixnolor.android.core.application.ui.MainActivity
import kotlin.jvm.functions.Function1

internal class ReplyRecordingStateHandler(private val fragment: AssignmentFragment) : Function1<Boolean, Unit> {
    override fun invoke(isRecording: Boolean) {
        if (isRecording) {
            fragment.binding.textViewStartRecording.visibility = View.GONE
        }
        // The root view's own flag is cleared in both cases, so the activity call is the only
        // screen-on setting made here.
        fragment.binding.root.keepScreenOn = false
        (fragment.activity as? MainActivity)?.setKeepScreenOn(isRecording)
    }
}
