/*
 * Finishes execution traces the current session left open. run gets the session and reads its rows
 * from the execution_traces table through the tracker's storage. For each trace still marked
 * unfinished, it calls the tracker's finishTrace with the time elapsed since the trace started.
 */
package app.trace;

import android.database.Cursor;

import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;

import locator.ServiceLocator;
import sessions.SessionProvider;
import tracemodel.ExecutionTrace;
import tracemodel.TraceSession;
import tracestorage.ExecutionTraceStorage;

import java.util.ArrayList;

public class ExecutionTraceLoader implements Runnable {

    public final ExecutionTracker tracker;

    public ExecutionTraceLoader(ExecutionTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        //retrieve the stored traces of the current session
        TraceSession currentSession = ((SessionProvider) ServiceLocator.getSessionProvider()).getCurrentSession();
        // With no current session or no database manager, nothing is read or finished.
        if (currentSession != null) {
            ArrayList<ExecutionTrace> executionTraces = null;
            ExecutionTraceStorage storage = (ExecutionTraceStorage) tracker.storage;
            DatabaseManager databaseManager = storage.databaseManager;
            if (databaseManager != null) {
                SQLiteDatabaseWrapper database = databaseManager.openDatabase();
                Cursor cursor = null;
                try {
                    cursor = database.query("execution_traces", null, "session_id = ?",
                            new String[]{currentSession.sessionId}, null, null, null);
                    ArrayList<ExecutionTrace> traces = storage.readTraces(database, cursor);
                    database.close();
                    executionTraces = traces;
                } catch (Exception e) {
                    storage.logger.logError("DB execution a sql failed: " + e.getMessage(), e);
                } finally {
                    // The cursor is closed whether reading succeeded or failed.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            if (executionTraces != null) {
                //finish the traces that were never ended
                for (ExecutionTrace executionTrace : executionTraces) {
                    // A duration of -1 marks a trace that never ended; a start of 1000 ms and a
                    // current time of 6000 ms give a duration of 5000 ms.
                    if (executionTrace.duration == -1) {
                        tracker.finishTrace(executionTrace.id, System.currentTimeMillis() - executionTrace.startTime);
                    }
                }
            }
        }
    }
}
