package apm.callback;

/**
 * Held by the session repository for those told about sessions.
 */
public interface SessionCallback {
}
