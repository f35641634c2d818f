/*
 * Moves audio playback between the in-app ExoPlayer and the audio service as the lifecycle owner
 * goes to the background and comes back. On stop, a playing audio-only unit is paused and its URI,
 * position, name and course image are handed to the service through startRecording; any other unit
 * is just paused, with the paused-by-user flag cleared. On start, if the service's output URI
 * matches the current unit's media URI, the service is stopped and the player seeks to the
 * service's elapsed time, calling play() only when the service was still recording.
 */
package app.player.controls;

import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import com.google.android.exoplayer2.ExoPlayer;
import mediaui.VideoRecorder;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackLifecycleObserver implements LifecycleEventObserver {
    /**
     * Controller whose player state and audio service are read and changed on each lifecycle
     * event.
     */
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
                AudioPlaybackController.UnitInfo unitInfo = this$0.getPlayerState().getUnitInfo();
                // Only a service session for the same media is taken back; when the unit info is
                // missing the player's URI counts as null, so a null output URI still matches.
                if (!Intrinsics.areEqual(this$0.getAudioService().getOutputUri(), unitInfo != null ? unitInfo.getMediaUri() : null)) {
                    break;
                }
                // While the service is still recording, playback resumes in the player from the
                // service's position; otherwise the player is only repositioned, without calling
                // play().
                if (this$0.getAudioService().isRecording()) {
                    long elapsedTime = this$0.getAudioService().getElapsedTime();
                    this$0.getAudioService().stop();
                    ExoPlayer player = this$0.getPlayerState().getExoPlayer();
                    if (player != null) {
                        player.seekTo(elapsedTime);
                    }
                    ExoPlayer player2 = this$0.getPlayerState().getExoPlayer();
                    if (player2 == null) {
                        break;
                    }
                    player2.play();
                    break;
                }
                ExoPlayer player3 = this$0.getPlayerState().getExoPlayer();
                if (player3 != null) {
                    player3.seekTo(this$0.getAudioService().getElapsedTime());
                }
                this$0.getAudioService().stop();
                break;
            }
            case ON_STOP: {
                AudioPlaybackController.UnitInfo unitInfo = this$0.getPlayerState().getUnitInfo();
                // Audio-only units that are playing go to the service; a paused audio-only unit is
                // left untouched, and anything else, including missing unit info, is simply
                // paused.
                if (unitInfo != null && unitInfo.getHasAudioOnly()) {
                    ExoPlayer player = this$0.getPlayerState().getExoPlayer();
                    if (player == null || !player.isPlaying()) {
                        break;
                    }
                    AudioPlaybackController.UnitInfo unitInfo1 = this$0.getPlayerState().getUnitInfo();
                    if (unitInfo1 == null) {
                        break;
                    }
                    Uri uri = unitInfo1.getMediaUri();
                    ExoPlayer interactionsDb3 = this$0.getPlayerState().getExoPlayer();
                    if (interactionsDb3 != null) {
                        interactionsDb3.pause();
                    }
                    this$0.getPlayerState().setPausedByUser(false);
                    VideoRecorder audioService = this$0.getAudioService();
                    ExoPlayer currentPlayer = this$0.getPlayerState().getExoPlayer();
                    // A missing player yields position 0.
                    long position = currentPlayer == null ? 0L : currentPlayer.getCurrentPosition();
                    AudioPlaybackController.UnitInfo unitInfo2 = this$0.getPlayerState().getUnitInfo();
                    String str2 = unitInfo2 == null ? null : unitInfo2.getName();
                    if (unitInfo2 != null) {
                        str = unitInfo2.getCourseImage();
                    }
                    audioService.startRecording(uri, position, str2, str);
                    break;
                }
                ExoPlayer interactionsDb5 = this$0.getPlayerState().getExoPlayer();
                if (interactionsDb5 != null) {
                    interactionsDb5.pause();
                }
                this$0.getPlayerState().setPausedByUser(false);
                break;
            }
            default:
                break;
        }
    }
}
