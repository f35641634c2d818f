/*
 * Carries one play-when-ready change as a listener-group event, with its event info and reason.
 * Invoking it casts the listener to PlaybackEventListener and forwards the three stored values.
 */
package app.callbacks;

import playerutil.ListenerGroup;

public final class SessionEventCallbackN implements ListenerGroup.Event {
    public final PlaybackEventListener.EventInfo eventInfo;
    public final boolean playWhenReady;
    public final int reason;

    public SessionEventCallbackN(PlaybackEventListener.EventInfo eventInfo, boolean playWhenReady, int reason) {
        this.eventInfo = eventInfo;
        this.playWhenReady = playWhenReady;
        this.reason = reason;
    }

    /**
     * The argument must be a PlaybackEventListener, or the cast throws.
     */
    @Override
    public final void invoke(Object obj) {
        ((PlaybackEventListener) obj).onPlayWhenReadyChanged(this.eventInfo, this.playWhenReady, this.reason);
    }
}
