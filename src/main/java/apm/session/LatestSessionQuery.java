/*
 * Looks up one stored session: among rows whose session_id is below the given id, it takes the one
 * with the latest started_at and maps it to an ApmSession through the repository. It returns null
 * when no row matches.
 */
package apm.session;

import android.database.Cursor;

import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;
import com.instabug.library.internal.utils.stability.execution.ReturnableExecutable;

/**
 * A {@link ReturnableExecutable} that queries the most recently started session whose id is lower than the given one.
 */
public class LatestSessionQuery implements ReturnableExecutable {
    public final SessionRepository repository;
    public final String sessionId;

    public LatestSessionQuery(SessionRepository repository, String sessionId) {
        this.repository = repository;
        this.sessionId = sessionId;
    }

    @Override
    public Object execute() throws Exception {
        SQLiteDatabaseWrapper wrapper = repository.databaseManager.openDatabase();
        Cursor cursor = null;
        try {
            // The id is bound as a query argument, not concatenated into the SQL. LIMIT 1 after
            // the descending sort keeps only the newest-started candidate.
            cursor = wrapper.rawQuery("SELECT * FROM apm_session_table where session_id < ?"
                    + " ORDER BY started_at DESC LIMIT 1", new String[]{sessionId});
            if (cursor != null && cursor.moveToFirst()) {
                return repository.cursorToSession(cursor);
            }
            return null;
        } finally {
            // This runs whether the query returned a session, found nothing or threw, and it
            // closes the cursor before the wrapper.
            if (cursor != null) {
                cursor.close();
            }
            wrapper.close();
        }
    }
}
