package app.player.controls;

import com.google.android.exoplayer2.ui.g_2.m_2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards each controller visibility change from the player view to the fragment's visibility
 * subject.
 */
public final class PlayerVisibilityListener implements m_2 {
    public final VideoAndAudioFragment playerView;

    @Override
    public final void v(int i) {
        VideoAndAudioFragment this$0 = this.playerView;
        VideoAndAudioFragment.Companion companion = VideoAndAudioFragment.Companion;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The visibility value is passed through unchanged.
        this$0.controllerVisibilitySubject.b(i);
    }

    public PlayerVisibilityListener(VideoAndAudioFragment videoAndAudioFragment) {
        this.playerView = videoAndAudioFragment;
    }
}
