/*
 * Carries a playback state change as a listener-group event. When invoked on a listener, it passes
 * the stored event info, flag and state to onPlaybackStateChanged.
 */
package app.callbacks;

import playerutil.ListenerGroup;

public final class SessionEventCallbackR implements ListenerGroup.Event {
    public final PlaybackEventListener.EventInfo eventInfo;
    public final boolean flag;
    public final int state;

    public SessionEventCallbackR(PlaybackEventListener.EventInfo eventInfo, boolean flag, int state) {
        this.eventInfo = eventInfo;
        this.flag = flag;
        this.state = state;
    }

    /**
     * The argument must be a PlaybackEventListener, or the cast throws.
     */
    @Override
    public final void invoke(Object obj) {
        ((PlaybackEventListener) obj).onPlaybackStateChanged(this.eventInfo, this.flag, this.state);
    }
}
