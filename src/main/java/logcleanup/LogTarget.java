/*
 * Base type for log targets; the empty nested context is passed as the logging tag.
 */
package logcleanup;

public abstract class LogTarget {
    public static class LogContext {
    }
}
