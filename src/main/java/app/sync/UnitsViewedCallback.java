/*
 * Handles the server's answer to submitting viewed units as a ListLoadState: a failure or a
 * positive error code schedules a units sync task after 10 seconds, any error is logged, and the
 * callback runs when one is set.
 */
package app.sync;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Timer;

import app.util2.EventLogger;

import kotlin.jvm.functions.Function0;

import remote.ListLoadState;

public final class UnitsViewedCallback implements Consumer {

    public final DownloadSyncManager host;
    public final Function0 callback;
    public final boolean retry;

    public UnitsViewedCallback(DownloadSyncManager host, Function0 callback, boolean retry) {
        this.host = host;
        this.callback = callback;
        this.retry = retry;
    }

    @Override
    public final void accept(Object response) {
        DownloadSyncManager manager = host;
        Function0 onDone = callback;
        boolean shouldRetry = retry;
        final ListLoadState state = (ListLoadState) response;
        // Retry later while the submission failed or came back with an error code.
        if (!state.getSuccess() || state.getErrorCode() > 0) {
            // The retry flag is handed on to UnitsSyncTask unchanged, with a new Timer for each
            // retry.
            new Timer().schedule(new UnitsSyncTask(manager, shouldRetry), 10000L);
        }
        Throwable err = state.getError();
        if (err != null) {
            manager.log.warn("Error submitting units viewed while offline. " + err, null);
        }
        // The callback runs after any retry is scheduled and whether or not the submission
        // succeeded.
        if (onDone != null) {
            onDone.invoke();
        }
    }
}
