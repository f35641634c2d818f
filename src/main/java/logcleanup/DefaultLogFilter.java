/*
 * Filter that matches only LogFileEntry items whose file is a directory; any other item does not
 * match.
 */
package logcleanup;

import cleanup.CleanupItem;

/**
 * Keeps directories: only files are cleaned up.
 */
public class DefaultLogFilter implements LogFilter {
    @Override
    public boolean accepts(CleanupItem item) {
        return item instanceof LogFileEntry && ((LogFileEntry) item).file.isDirectory();
    }
}
