/*
 * Reacts to the lifecycle stop event for the audio recorder view model. On stop, a running
 * recording with a file is prepared as a file track and the mode switches to player, then an
 * active player is paused; every other event is ignored.
 */
package app.audio.recorder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ixnolor.android.core.application.util.view.PlayerRecorderView;

import java.io.File;

public final class LifecycleStopObserver implements LifecycleEventObserver {

    public final AudioRecorderViewModel viewModel;

    public LifecycleStopObserver(AudioRecorderViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        File file;
        AudioRecorderViewModel model = viewModel;
        switch (event) {
            case ON_STOP: {
                // A recording still in progress is turned into a playable track.
                if (model.recorder.isRecording()) {
                    file = model.getRecordedFile();
                    if (file != null) {
                        model.prepareMedia(new PlayerRecorderView.PlayerRecorderTrack.FileTrack(file));
                        model.setMode(PlayerRecorderView.PlayerRecorderMode.PLAYER);
                    }
                }
                // Runs whether or not a recording was converted above; pause() is called only when
                // the session holds a player and its a() returns true.
                x1.r_2 player = model.sessionState.player;
                if (player != null && ((x1.e_2) player).a()) {
                    model.pause();
                }
                break;
            }
            default:
                break;
        }
    }
}
