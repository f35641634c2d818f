/*
 * Decides which files in the log directory should go, and returns one disposable per chosen file
 * without deleting anything itself. It builds one directory source with a default filter and the
 * disabled-logs policy, lists that directory, then either marks every file or runs a size pass
 * followed by an age pass. Files accepted by any of the source's filters are spared by both
 * passes. Callers dispose the returned items to do the actual deletion.
 */
package logcleanup;

import android.content.Context;

import cleanup.Cleaner;
import cleanup.CleanupPolicy;
import cleanup.Disposable;

import com.instabug.library.Instabug;
import com.instabug.library.internal.storage.DiskUtils;
import com.instabug.library.util.FileUtils;
import com.instabug.library.util.InstabugSDKLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Set;

public class LogCleaner extends Cleaner<LogSource> {
    public LogCleaner(Object provider) {
        super(provider);
    }

    @Override
    public Collection<Disposable> collectDisposables() {
        LinkedList<Disposable> linkedList = new LinkedList<>();
        Objects.requireNonNull(provider);
        Context context = Instabug.getApplicationContext();
        LogDirectorySource logSource;
        // Without an application context no source is built, so the loop below runs zero times and
        // an empty collection is returned.
        if (context == null) {
            logSource = null;
        } else {
            String logDirectory = DiskUtils.getInsatbugLogDirectory("logs/", context).getAbsolutePath();
            CleanupPolicy disabledLogs = CleanupPolicy.DISABLED_LOGS;
            LogFilter[] logFilters = {new DefaultLogFilter()};
            logSource = new LogDirectorySource(logDirectory, logFilters, disabledLogs);
        }
        for (LogSource source : logSource == null ? Collections.<LogSource>emptyList() : Collections.<LogSource>singleton(logSource)) {
            LogTarget logTarget = source.getTarget();
            CleanupPolicy policy = source.getCleanupPolicy();
            Collection<LogFilter> filters = source.getFilters();
            // The target is cast directly, so a source whose target is not a LogLocation throws
            // ClassCastException here.
            LogLocation logLocation = (LogLocation) logTarget;
            LogTarget.LogContext logContext = logLocation.context;
            String path = logLocation.path;
            Objects.requireNonNull(logContext);
            LinkedList entries = new LinkedList();
            // A listing failure is only logged; entries keeps whatever was added before it,
            // possibly nothing, and cleanup goes on.
            try {
                File file = new File(path);
                File[] files = file.listFiles();
                if (file.exists() && files != null) {
                    for (File file2 : files) {
                        entries.add(new LogFileEntry(file2));
                    }
                }
            } catch (Exception e) {
                InstabugSDKLogger.e(logContext, e.getMessage(), e);
            }
            Collection<Disposable> disposables;
            // Delete-all mode marks every listed file without consulting the filters.
            if (policy.shouldDeleteAll()) {
                disposables = toDisposables(entries);
            } else {
                LogTarget.LogContext sizeContext = logLocation.context;
                String sizePath = logLocation.path;
                Objects.requireNonNull(sizeContext);
                long size;
                try {
                    size = FileUtils.getSize(new File(sizePath));
                } catch (Exception e) {
                    InstabugSDKLogger.e(sizeContext, e.getMessage(), e);
                    size = 0L;
                }
                long maxAge = policy.getMaxAge();
                long maxSize = policy.getMaxSize();
                Set toDelete = new HashSet();
                // Example: size 10 MB, limit 6 MB, files oldest first 3 MB, 2 MB filtered, 2 MB:
                // the first goes (7 MB left), the filtered one is skipped, the third goes (5 MB)
                // and the loop stops.
                if (size > maxSize) {
                    // Oldest files go first until the directory fits the size limit
                    Collections.sort(entries, new EntryAgeComparator());
                    ArrayList oversized = new ArrayList(entries.size());
                    for (LogFileEntry logFileEntry : (LinkedList<LogFileEntry>) entries) {
                        if (size <= maxSize) {
                            break;
                        }
                        if (!matchesAnyFilter(logFileEntry, filters)) {
                            oversized.add(logFileEntry);
                            // The running size drops by each picked file, so picking stops as soon
                            // as the remainder fits the limit.
                            size -= logFileEntry.file.length();
                        }
                    }
                    toDelete.addAll(oversized);
                }
                LinkedList expired = new LinkedList();
                for (LogFileEntry logFileEntry : (LinkedList<LogFileEntry>) entries) {
                    if (logFileEntry.getAgeMillis() > maxAge && !matchesAnyFilter(logFileEntry, filters)) {
                        expired.add(logFileEntry);
                    }
                }
                // Both passes add the same entry objects, so a file picked by both is kept once in
                // the set.
                toDelete.addAll(expired);
                disposables = toDisposables(toDelete);
            }
            linkedList.addAll(disposables);
        }
        return linkedList;
    }

    /**
     * Returns true at the first filter that accepts the entry; an empty collection returns false,
     * leaving the entry eligible for deletion.
     */
    public boolean matchesAnyFilter(LogFileEntry logFileEntry, Collection<LogFilter> collection) {
        for (LogFilter logFilter : collection) {
            if (logFilter.accepts(logFileEntry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps entries in iteration order; for a HashSet input that order is unspecified.
     */
    public Collection<Disposable> toDisposables(Collection<LogFileEntry> collection) {
        LinkedList<Disposable> linkedList = new LinkedList<>();
        for (LogFileEntry logFileEntry : collection) {
            linkedList.add(new LogFileDisposable(logFileEntry));
        }
        return linkedList;
    }
}
