/*
 * Tests one cleanup item; in LogCleaner an accepted entry is kept from deletion.
 */
package logcleanup;

import cleanup.CleanupItem;

public interface LogFilter {
    boolean accepts(CleanupItem logFileEntry);
}
