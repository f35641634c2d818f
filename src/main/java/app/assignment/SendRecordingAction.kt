/*
 * Wires the fragment's player-recorder to four reply actions and then configures it to record.
 * Each recorder event (started, minimum length reached, complete, deleted) calls one action object
 * built per invoke. Only the complete event carries a value, which goes on to FileSelectedHandler.
 */
package app.assignment

/**
 * Once the recorder shows, has its recording kept as the reply's: a recording being made may not
 * be sent, one long enough may, a finished one keeps that flag, a deleted one leaves no reply. The
 * recorder is set up to record (its button does nothing before).
 */
internal class SendRecordingAction(private val fragment: AssignmentFragment) : () -> Unit {
    override fun invoke() {
        val recorder = fragment.binding.playerRecorderView
        val started = RecordingFinishAction(recorder, fragment)
        val longEnough = RecordingSaveAction(recorder, fragment)
        val finished = FileSelectedHandler(fragment)
        val deleted = TextSubmitAction(fragment)
        // Calling invoke again replaces all four listeners with new action objects.
        recorder.setOnRecordingStartedListener { started.invoke() }
        recorder.setOnMinLengthReachedListener { longEnough.invoke() }
        recorder.setOnRecordingCompleteListener { finished.invoke(it) }
        recorder.setOnRecordingDeletedListener { deleted.invoke() }
        recorder.configureRecording()
    }
}
