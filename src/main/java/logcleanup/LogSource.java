/*
 * Abstract source supplying the log target and the filters for cleanup.
 */
package logcleanup;

import java.util.Collection;

import core.BaseSyncComponent;

public abstract class LogSource extends BaseSyncComponent {
    public abstract LogTarget getTarget();

    public abstract Collection<LogFilter> getFilters();
}
