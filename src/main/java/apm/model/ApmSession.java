/*
 * Immutable value holder for one APM session: every field is public, final and set once by the
 * constructor, which takes the values in field order. The start is kept both in microseconds and
 * as a nano time reading.
 */
package apm.model;

/**
 * A session as the APM session table keeps it.
 */
public class ApmSession {
    public final String sessionId;
    public final String coreSessionId;
    public final String os;
    public final String appVersion;
    public final String uuid;
    public final long duration;
    public final long startTimestampMicros;
    public final long startNanoTime;
    public final int terminationCode;

    /**
     * No checks are made: nulls and any numbers are stored as given.
     */
    public ApmSession(String sessionId, String coreSessionId, String os, String appVersion, String uuid, long duration,
                      long startTimestampMicros, long startNanoTime, int terminationCode) {
        this.sessionId = sessionId;
        this.coreSessionId = coreSessionId;
        this.os = os;
        this.appVersion = appVersion;
        this.uuid = uuid;
        this.duration = duration;
        this.startTimestampMicros = startTimestampMicros;
        this.startNanoTime = startNanoTime;
        this.terminationCode = terminationCode;
    }
}
