/*
 * Describes a log directory cleanup as a LogSource, holding the path, filters and policy as given.
 */
package logcleanup;

import java.util.Arrays;
import java.util.Collection;

import cleanup.CleanupPolicy;

/**
 * A log directory, the filters whose matches are kept, and the policy for the rest.
 */
public class LogDirectorySource extends LogSource {
    public final String path;
    public final LogFilter[] filters;
    public final CleanupPolicy policy;

    public LogDirectorySource(String path, LogFilter[] filters, CleanupPolicy policy) {
        this.path = path;
        this.filters = filters;
        this.policy = policy;
    }

    @Override
    public LogTarget getTarget() {
        // Each call builds a new target, with a new LogContext, around the stored path.
        return new LogLocation(new LogTarget.LogContext(), path);
    }

    @Override
    public Collection<LogFilter> getFilters() {
        // The list is a fixed-size view backed by the array, not a copy.
        return Arrays.asList(filters);
    }

    @Override
    public CleanupPolicy getCleanupPolicy() {
        return policy;
    }
}
