package app.sync;

import java.util.Timer;

import app.util2.EventLogger;

import kotlin.jvm.functions.Function0;

import remote.LoadState;

public final class UnitsCompletedCallback implements wl.e_2 {

    public final DownloadSyncManager host;
    public final Function0 callback;
    public final boolean retry;

    public UnitsCompletedCallback(DownloadSyncManager host, Function0 callback, boolean retry) {
        this.host = host;
        this.callback = callback;
        this.retry = retry;
    }

    @Override
    public final void b(Object response) {
        DownloadSyncManager manager = host;
        Function0 onDone = callback;
        boolean shouldRetry = retry;
        final LoadState state = (LoadState) response;
        // Retry later while the submission failed or items are still left.
        if (!state.success || state.pendingCount > 0) {
            // Each failure or leftover schedules a new Timer thread that reruns the course sync
            // after 10 seconds (10000 ms).
            new Timer().schedule(new CoursesSyncTask(manager, shouldRetry), 10000L);
        }
        Throwable err = state.error;
        if (err != null) {
            EventLogger.DefaultImpls.warn$default(manager.log, "Error submitting units completed while offline. " + err, null, 2, null);
        }
        // The callback runs whether or not a retry was scheduled.
        if (onDone != null) {
            onDone.invoke();
        }
    }
}
