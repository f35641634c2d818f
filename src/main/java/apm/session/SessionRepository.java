package apm.session;

import android.database.Cursor;

import apm.callback.SessionCallback;
import apm.model.ApmSession;

import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.utils.stability.handler.exception.ExceptionHandler;

/**
 * A {@link SessionCacheHandler} that handles persisting and querying {@link ApmSession}.
 */
public class SessionRepository implements SessionCacheHandler {
    public final DatabaseManager databaseManager;
    public final ExceptionHandler exceptionHandler;
    public final SessionCallback callback;

    /**
     * Creates a new {@link SessionRepository} instance.
     * @param databaseManager The {@link DatabaseManager} to use for accessing the database.
     * @param exceptionHandler The {@link ExceptionHandler} to use for handling exceptions.
     * @param callback        The {@link SessionCallback} held by this repository.
     */
    public SessionRepository(DatabaseManager databaseManager, ExceptionHandler exceptionHandler, SessionCallback callback) {
        this.databaseManager = databaseManager;
        this.exceptionHandler = exceptionHandler;
        this.callback = callback;
    }

    /**
     * Maps the current cursor row to an {@link ApmSession} instance.
     * @param cursor The {@link Cursor} to read from.
     * @return The {@link ApmSession} instance.
     */
    public final ApmSession cursorToSession(Cursor cursor) {
        // Indices are looked up by name on every call, so the mapping does not depend on the
        // SELECT column order.
        int sessionIdColumnIndex = cursor.getColumnIndex("session_id");
        int coreSessionIdColumnIndex = cursor.getColumnIndex("core_session_id");
        int osColumnIndex = cursor.getColumnIndex("os");
        int appVersionColumnIndex = cursor.getColumnIndex("app_version");
        int uuidColumnIndex = cursor.getColumnIndex("uuid");
        int durationColumnIndex = cursor.getColumnIndex("duration");
        int startTimeColumnIndex = cursor.getColumnIndex("started_at");
        int terminationCodeColumnIndex = cursor.getColumnIndex("termination_code");
        int syncStatusColumnIndex = cursor.getColumnIndex("sync_status");

        // A missing column gives index -1, and reading it fails in the cursor rather than
        // returning a default.
        String sessionId = cursor.getString(sessionIdColumnIndex);
        String coreSessionId = cursor.getString(coreSessionIdColumnIndex);
        String os = cursor.getString(osColumnIndex);
        String appVersion = cursor.getString(appVersionColumnIndex);
        String uuid = cursor.getString(uuidColumnIndex);
        // A NULL duration or termination code reads as 0 here, not as the -1 given to a newly
        // inserted session.
        long duration = cursor.getLong(durationColumnIndex);
        long startTime = cursor.getLong(startTimeColumnIndex);
        int terminationCode = cursor.getInt(terminationCodeColumnIndex);
        // The sync status is read but not kept in the returned session.
        cursor.getInt(syncStatusColumnIndex);

        // The start nano time is not stored in the table, so a loaded session always has 0 there;
        // compare it only for sessions returned by the insert.
        return new ApmSession(sessionId, coreSessionId, os, appVersion, uuid, duration, startTime, 0, terminationCode);
    }
}
