/*
 * Pushes a newly chosen file, or null, onto the fragment's audio state subject. The ready flag is
 * copied unchanged from the view model's current state.
 */
package app.assignment

import java.io.File
import kotlin.jvm.functions.Function1

internal class FileSelectedHandler(private val fragment: AssignmentFragment) : Function1<File?, Unit> {
    override fun invoke(p1: File?) {
        val isRecordingReady = fragment.viewModel.state.audioFileAndState.ready
        fragment.audioFileStateSubject.onNext(AudioFileAndState(p1, isRecordingReady))
    }
}
