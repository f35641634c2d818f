/*
 * Inserts a row built from a core Session into apm_session_table and returns an ApmSession
 * describing that row. The database is opened through the repository's DatabaseManager, and the
 * wrapper is closed once the insert finishes or throws.
 */
package apm.session;

import android.content.ContentValues;

import apm.model.ApmSession;

import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;
import com.instabug.library.internal.utils.stability.execution.ReturnableExecutable;
import com.instabug.library.model.common.Session;

/**
 * A {@link ReturnableExecutable} that inserts a new {@link Session} into the APM session table and returns the stored {@link ApmSession}.
 */
public class SessionInsertExecutable implements ReturnableExecutable {
    public final SessionRepository repository;
    public final Session session;

    public SessionInsertExecutable(SessionRepository repository, Session session) {
        this.repository = repository;
        this.session = session;
    }

    @Override
    public Object execute() throws Exception {
        ContentValues values = new ContentValues();
        values.put("core_session_id", session.getId());
        values.put("os", session.getOs());
        values.put("uuid", session.getUuid());
        values.put("app_version", session.getAppVersion());
        values.put("started_at", Long.valueOf(session.getStartTimestampMicros()));
        SQLiteDatabaseWrapper wrapper = repository.databaseManager.openDatabase();
        try {
            // String.valueOf turns the long returned by the insert into the ApmSession's own id,
            // which is separate from the core session id stored in core_session_id.
            String sessionId = String.valueOf(wrapper.insertWithOnConflict("apm_session_table", null, values));
            String id = session.getId();
            String os = session.getOs();
            // A null app version is written to the row as null but becomes an empty string in the
            // returned object.
            String appVersion = session.getAppVersion() != null ? session.getAppVersion() : "";
            String uuid = session.getUuid();
            long startTimestampMicros = session.getStartTimestampMicros();
            // startNanoTime is never written to the table, so only this returned object keeps it;
            // sessions read back through cursorToSession carry 0 instead.
            long startNanoTime = session.getStartNanoTime();
            // A freshly inserted session has a zero duration and a termination code of -1
            return new ApmSession(sessionId, id, os, appVersion, uuid, 0L, startTimestampMicros, startNanoTime, -1);
        } finally {
            wrapper.close();
        }
    }
}
