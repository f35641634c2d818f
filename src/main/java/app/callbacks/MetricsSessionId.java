/*
 * Wraps a platform LogSessionId in a holder for API 31 and later. On older API levels an instance
 * carries no holder, and reading its id then fails the non-null check.
 */
package app.callbacks;

import android.media.metrics.LogSessionId;

import java.util.Objects;

import playerutil.Assertions;
import playerutil.BuildVersion;

public final class MetricsSessionId {
    public final SessionIdHolder sessionId;

    public static final class SessionIdHolder {
        public static final SessionIdHolder EMPTY = new SessionIdHolder(LogSessionId.LOG_SESSION_ID_NONE);
        public final LogSessionId logSessionId;

        public SessionIdHolder(LogSessionId logSessionId) {
            this.logSessionId = logSessionId;
        }
    }

    /**
     * Valid only below API 31. sessionId is left null, and the state check throws on newer API
     * levels.
     */
    public MetricsSessionId() {
        this.sessionId = null;
        Assertions.checkState(BuildVersion.sdkInt < 31);
    }

    public MetricsSessionId(LogSessionId logSessionId) {
        this.sessionId = new SessionIdHolder(logSessionId);
    }

    static {
        // Runs once when the class loads. Below API 31 it builds a holderless instance, which
        // passes that constructor's API check.
        if (BuildVersion.sdkInt < 31) {
            new MetricsSessionId();
        } else {
            // Touches the holder so its empty id is set up on API 31 and later.
            SessionIdHolder empty = SessionIdHolder.EMPTY;
        }
    }

    /**
     * Throws on instances made by the no-argument constructor, because their holder is null.
     */
    public LogSessionId getSessionId() {
        SessionIdHolder sessionIdHolder = this.sessionId;
        Objects.requireNonNull(sessionIdHolder);
        return sessionIdHolder.logSessionId;
    }
}
