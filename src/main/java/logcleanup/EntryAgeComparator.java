/*
 * Orders log entries oldest first: the ages are compared with the arguments swapped, so the larger
 * age sorts earlier.
 */
package logcleanup;

import java.util.Comparator;

public class EntryAgeComparator implements Comparator<LogFileEntry> {
    @Override
    public int compare(LogFileEntry logFileEntry, LogFileEntry logFileEntry2) {
        return Double.compare(logFileEntry2.getAgeMillis(), logFileEntry.getAgeMillis());
    }
}
