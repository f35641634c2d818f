/*
 * Relays every controller show/hide change from the styled player view to the fragment's
 * controller-visibility subject, so anything subscribed there receives the visibility int passed
 * to onVisibilityChanged.
 */
package app.player.controls;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerVisibilityListener implements StyledPlayerView.ControllerVisibilityListener {
    public final VideoAndAudioFragment playerView;

    @Override
    public final void onVisibilityChanged(int i) {
        VideoAndAudioFragment this$0 = this.playerView;
        VideoAndAudioFragment.Companion companion = VideoAndAudioFragment.Companion;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.getControllerVisibilitySubject().onNext(i);
    }

    public PlayerVisibilityListener(VideoAndAudioFragment videoAndAudioFragment) {
        this.playerView = videoAndAudioFragment;
    }
}
