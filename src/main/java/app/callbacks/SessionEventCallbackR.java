package app.callbacks;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Event that passes one playback state change on to each AnalyticsListener. The flag goes
 * through as the second argument.
 */
public final class SessionEventCallbackR implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventInfo;
    public final boolean flag;
    public final int state;

    public SessionEventCallbackR(AnalyticsListener.EventTime eventInfo, boolean flag, int state) {
        this.eventInfo = eventInfo;
        this.flag = flag;
        this.state = state;
    }

    @Override
    public final void invoke(Object obj) {
        ((AnalyticsListener) obj).onPlayerStateChanged(this.eventInfo, this.flag, this.state);
    }
}
