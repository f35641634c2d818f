package apm.session;

/**
 * Persists and queries APM sessions.
 */
public interface SessionCacheHandler {
}
