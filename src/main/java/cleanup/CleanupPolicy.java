/*
 * Holds three fixed limits read through getters: a delete-all flag, an age limit and a total size
 * limit.
 */
package cleanup;

import java.util.concurrent.TimeUnit;

/**
 * How long items may be kept and how many bytes they may take in all, or that all go.
 */
public class CleanupPolicy {
    /**
     * Log files: kept for 7 days and up to 10 MB in all.
     */
    public static final CleanupPolicy DISABLED_LOGS = new CleanupPolicy(false, TimeUnit.DAYS.toMillis(7), 10L * 1024 * 1024);

    public final boolean deleteAll;
    /**
     * DISABLED_LOGS passes milliseconds here: TimeUnit.DAYS.toMillis(7) is 604800000.
     */
    public final long maxAge;
    /**
     * DISABLED_LOGS passes bytes here: 10L * 1024 * 1024 is 10485760.
     */
    public final long maxSize;

    public CleanupPolicy(boolean deleteAll, long maxAge, long maxSize) {
        this.deleteAll = deleteAll;
        this.maxAge = maxAge;
        this.maxSize = maxSize;
    }

    public boolean shouldDeleteAll() {
        return deleteAll;
    }

    public long getMaxAge() {
        return maxAge;
    }

    public long getMaxSize() {
        return maxSize;
    }
}
