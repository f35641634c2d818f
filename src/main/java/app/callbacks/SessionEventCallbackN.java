package app.callbacks;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Event that passes one play-when-ready change, with its reason, on to each AnalyticsListener
 * it is invoked on.
 */
public final class SessionEventCallbackN implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventInfo;
    public final boolean playWhenReady;
    public final int reason;

    public SessionEventCallbackN(AnalyticsListener.EventTime eventInfo, boolean playWhenReady, int reason) {
        this.eventInfo = eventInfo;
        this.playWhenReady = playWhenReady;
        this.reason = reason;
    }

    @Override
    public final void invoke(Object obj) {
        ((AnalyticsListener) obj).onPlayWhenReadyChanged(this.eventInfo, this.playWhenReady, this.reason);
    }
}
