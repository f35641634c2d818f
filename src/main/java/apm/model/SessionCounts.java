package apm.model;

/**
 * The counters of one session as SessionDao gives them.
 */
public class SessionCounts {
}
