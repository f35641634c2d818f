/*
 * Writes a session's final termination code and duration into the apm_session_table rows whose
 * core_session_id equals the given id. It returns whatever the wrapper's update call returns.
 */
package apm.session;

import android.content.ContentValues;

import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;
import com.instabug.library.internal.utils.stability.execution.ReturnableExecutable;

/**
 * A {@link ReturnableExecutable} that updates the termination code and duration of a session in the database.
 */
public class SessionUpdateExecutable implements ReturnableExecutable {
    public final SessionRepository repository;
    public final int terminationCode;
    public final long duration;
    public final String sessionId;

    public SessionUpdateExecutable(SessionRepository repository, int terminationCode, long duration, String sessionId) {
        this.repository = repository;
        this.terminationCode = terminationCode;
        this.duration = duration;
        this.sessionId = sessionId;
    }

    @Override
    public Object execute() throws Exception {
        ContentValues values = new ContentValues();
        values.put("termination_code", Integer.valueOf(terminationCode));
        values.put("duration", Long.valueOf(duration));
        SQLiteDatabaseWrapper wrapper = repository.databaseManager.openDatabase();
        try {
            // Because the match is on core_session_id rather than session_id, callers pass the
            // core Session id that SessionInsertExecutable stored there. The wrapper is closed
            // afterwards even if the update throws.
            return wrapper.update("apm_session_table", values, "core_session_id = ?", new String[]{sessionId});
        } finally {
            wrapper.close();
        }
    }
}
