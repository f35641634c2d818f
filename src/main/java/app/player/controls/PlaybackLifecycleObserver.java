package app.player.controls;

import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import app.mapping.InteractionsDb;
import app.mapping.PlayerControl;
import app.mapping.PositionedPlayer;
import mediaui.VideoRecorder;
import kotlin.jvm.internal.Intrinsics;

/**
 * Moves playback between the in-app player and the background audio service as the lifecycle owner
 * starts and stops.
 */
public final class PlaybackLifecycleObserver implements LifecycleEventObserver {
    public final AudioPlaybackController host;

    public PlaybackLifecycleObserver(AudioPlaybackController audioPlaybackController) {
        this.host = audioPlaybackController;
    }

    @Override
    public final void onStateChanged(LifecycleOwner noName_0, Lifecycle.Event event) {
        AudioPlaybackController this$0 = this.host;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(noName_0, "$noName_0");
        Intrinsics.checkNotNullParameter(event, "event");
        String str = null;
        switch (event) {
            case ON_START: {
                AudioPlaybackController.UnitInfo unitInfo = this$0.state.unitInfo;
                // The handover only applies when the service is playing the same media as the
                // current unit.
                if (!Intrinsics.areEqual(this$0.audioService.getOutputUri(), unitInfo != null ? unitInfo.mediaUri : null)) {
                    break;
                }
                // Reads the elapsed time before stopping the service so the player resumes where
                // background playback was.
                if (this$0.audioService.isRecording()) {
                    long elapsedTime = this$0.audioService.getElapsedTime();
                    this$0.audioService.stop();
                    InteractionsDb player = this$0.state.player;
                    if (player != null) {
                        ((PlayerControl) player).seekTo(elapsedTime);
                    }
                    InteractionsDb player2 = this$0.state.player;
                    if (player2 == null) {
                        break;
                    }
                    ((PlayerControl) player2).play();
                    break;
                }
                // The service has stopped recording, but its position still carries over before it
                // is stopped.
                InteractionsDb player3 = this$0.state.player;
                if (player3 != null) {
                    ((PlayerControl) player3).seekTo(this$0.audioService.getElapsedTime());
                }
                this$0.audioService.stop();
                break;
            }
            case ON_STOP: {
                AudioPlaybackController.UnitInfo unitInfo = this$0.state.unitInfo;
                // Only audio-only units keep playing in the background; other units just pause.
                if (unitInfo != null && unitInfo.hasAudioOnly) {
                    InteractionsDb interactionsDb2 = this$0.state.player;
                    // Nothing is handed over unless the player is actually playing.
                    if (interactionsDb2 == null || !((PlayerControl) interactionsDb2).isPlaying()) {
                        break;
                    }
                    AudioPlaybackController.UnitInfo unitInfo1 = this$0.state.unitInfo;
                    if (unitInfo1 == null) {
                        break;
                    }
                    Uri uri = unitInfo1.mediaUri;
                    InteractionsDb interactionsDb3 = this$0.state.player;
                    if (interactionsDb3 != null) {
                        ((PlayerControl) interactionsDb3).pause();
                    }
                    // The pause comes from the lifecycle, not the user, so it is not marked as a
                    // user pause.
                    this$0.state.isPausedByUser = false;
                    VideoRecorder audioService = this$0.audioService;
                    InteractionsDb interactionsDb4 = this$0.state.player;
                    // Starts from position 0 when no player is attached.
                    long position = interactionsDb4 == null ? 0L : ((PositionedPlayer) interactionsDb4).getPosition();
                    AudioPlaybackController.UnitInfo unitInfo2 = this$0.state.unitInfo;
                    String str2 = unitInfo2 == null ? null : unitInfo2.name;
                    if (unitInfo2 != null) {
                        str = unitInfo2.courseImage;
                    }
                    // Name and course image may be null when unit info is missing.
                    audioService.startRecording(uri, position, str2, str);
                    break;
                }
                InteractionsDb interactionsDb5 = this$0.state.player;
                if (interactionsDb5 != null) {
                    ((PlayerControl) interactionsDb5).pause();
                }
                this$0.state.isPausedByUser = false;
                break;
            }
            default:
                break;
        }
    }
}
