/*
 * Suspending toggle for a PlayerRecorderView that picks its action from the view model's current
 * mode. After an optional short wait it fetches the view's view model. In recorder mode it either
 * subscribes to a downloadCache request or, while recording, loads the recorded file and switches
 * to player mode. In player mode it flips between play and pause. Nothing happens when there is no
 * view model or the mode matches neither case.
 */
package app.audio.recorder

import com.ixnolor.android.core.application.util.view.PlayerRecorderView
import com.ixnolor.android.core.application.util.view.PlayerRecorderView.PlayerRecorderMode
import com.ixnolor.android.core.application.util.view.PlayerRecorderView.PlayerRecorderTrack
import io.reactivex.rxjava3.kotlin.addTo
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit

suspend fun PlayerRecorderAttachJob(view: PlayerRecorderView) {
    // Waits 200 ms only when the view is paused and recordingStartTime is below 500; otherwise it
    // goes on at once.
    if (view.isPaused && view.recordingStartTime < 500) {
        delay(200)
    }
    PlayerRecorderView.getViewModelOf(view)?.run {
        when (modeRelay.value) {
            PlayerRecorderMode.RECORDER ->
                if (isRecordingRelay.value != true) {
                    // Calls download with outputFile, 7,200,000 ms (two hours) and minSeekMs;
                    // first(false) takes one emission, or false if the source completes empty, and
                    // disposables owns the subscription.
                    sessionState.run {
                        downloadCache
                            .download(
                                outputFile,
                                TimeUnit.HOURS.toMillis(
                                    2
                                ),
                                minSeekMs
                            )
                    }
                        .first(false)
                        .subscribe { result ->
                            downloadTransfer(result)
                        }
                        .addTo(disposables)
                } else
                    (getRecordedFile()?.let {
                        // Runs only when getRecordedFile returns a file; on null the mode stays
                        // RECORDER.
                        prepareMedia(PlayerRecorderTrack.FileTrack(it))
                        setMode(PlayerRecorderMode.PLAYER)
                    })
            PlayerRecorderMode.PLAYER ->
                sessionState.player?.run {
                    // Any value other than true leads to play(); with no player nothing happens.
                    if (isPlaying == true) {
                        pause()
                    } else {
                        play()
                    }
                }
            else -> {}
        }
    }
}
