/*
 * When a recording is saved, emits the recorder's current file onto the fragment's audio subject,
 * marked ready. ReplySubmitValidator needs that flag, together with a non-null file, to accept an
 * AUDIO reply.
 */
package app.assignment

import com.ixnolor.android.core.application.util.view.PlayerRecorderView
import kotlin.jvm.functions.Function0

internal class RecordingSaveAction(private val recorderView: PlayerRecorderView, private val fragment: AssignmentFragment) : Function0<Unit> {
    override fun invoke() {
        val audioFile = recorderView.currentRecordingFile
        fragment.audioFileStateSubject.onNext(AudioFileAndState(audioFile, true))
    }
}
