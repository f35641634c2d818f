/*
 * When recording finishes, emits the recorder's current file onto the fragment's audio subject,
 * marked as not ready.
 */
package app.assignment

import com.ixnolor.android.core.application.util.view.PlayerRecorderView
import kotlin.jvm.functions.Function0

internal class RecordingFinishAction(private val recorderView: PlayerRecorderView, private val fragment: AssignmentFragment) : Function0<Unit> {
    override fun invoke() {
        val audioFile = recorderView.currentRecordingFile
        // The false flag matters because ReplySubmitValidator accepts an AUDIO reply only when
        // ready is true.
        fragment.audioFileStateSubject.onNext(AudioFileAndState(audioFile, false))
    }
}
