/*
 * Names a log directory path plus the context LogCleaner passes when logging its errors.
 */
package logcleanup;

public class LogLocation extends LogTarget {
    public final LogContext context;
    public final String path;

    public LogLocation(LogContext logContext, String str) {
        this.context = logContext;
        this.path = str;
    }
}
