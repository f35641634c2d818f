/*
 * Declares storage operations for per-session total and dropped counters, keyed by session id.
 * Counters can be set, added to, incremented or decremented by a count, read back together as
 * SessionCounts, and cleared.
 */
package apm.session;

import apm.model.SessionCounts;

/**
 * Keeps per-session counters.
 */
public interface SessionDao {
    void clearSessionCounters();

    void clearDroppedCounters();

    void clearTotalCounters();

    void addToTotalCount(String sessionId, int count);

    void clearAllCounters();

    void addToDroppedCount(String sessionId, int count);

    SessionCounts getCounts(String sessionId);

    void setTotalCount(String sessionId, int count);

    void setDroppedCount(String sessionId, int count);

    void incrementTotalCount(String sessionId, int count);

    void incrementDroppedCount(String sessionId, int count);

    void decrementTotalCount(String sessionId, int count);

    void decrementDroppedCount(String sessionId, int count);
}
