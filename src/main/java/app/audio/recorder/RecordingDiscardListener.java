/*
 * Discards a recorded track on click: when the track has a file, the view model returns to
 * recorder mode, the session's recorded track and output file are cleared and the file is deleted,
 * and the view's deletion listener is then notified.
 */
package app.audio.recorder;

import android.view.View;

import com.ixnolor.android.core.application.util.view.PlayerRecorderView;

import java.io.File;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class RecordingDiscardListener implements View.OnClickListener {

    public final AudioRecorderViewModel viewModel;
    public final PlayerRecorderView.PlayerRecorderTrack recording;
    public final PlayerRecorderView view;

    public RecordingDiscardListener(AudioRecorderViewModel viewModel, PlayerRecorderView.PlayerRecorderTrack recording, PlayerRecorderView view) {
        this.viewModel = viewModel;
        this.recording = recording;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        AudioRecorderViewModel model = viewModel;
        PlayerRecorderView.PlayerRecorderTrack track = recording;
        PlayerRecorderView recorderView = this.view;
        // The track is assumed to be a FileTrack; any other track type fails here with
        // ClassCastException.
        File file = ((PlayerRecorderView.PlayerRecorderTrack.FileTrack) track).getFile();
        if (file != null) {
            model.setMode(PlayerRecorderView.PlayerRecorderMode.RECORDER);
            AudioRecorderViewModel.SessionState sessionState2 = model.sessionState;
            // Both session references are dropped before the delete call, whose result is ignored.
            sessionState2.recordedTrack = null;
            sessionState2.outputFile = null;
            file.delete();
        }
        // Runs even when getFile returned null, so the listener fires whether or not anything was
        // deleted.
        Function0<Unit> onRecordingDeleted = recorderView.onRecordingDeletedListener;
        if (onRecordingDeleted != null) {
            onRecordingDeleted.invoke();
        }
    }
}
