/*
 * Runnable that empties eight SDK tables through a helper opened with the given context. It then
 * re-runs the helper's onCreate so the tables exist again, and closes the database and the helper.
 */
package sdk.tasks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.instabug.library.internal.storage.cache.db.a_2;

public class ClearDatabaseTask implements Runnable {

    public final Context context;

    public ClearDatabaseTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        a_2 instabugDbHelper = new a_2(context);
        // The database returned by getReadableDatabase also runs the DELETE statements and the
        // onCreate below.
        SQLiteDatabase db = instabugDbHelper.getReadableDatabase();
        db.execSQL("DELETE FROM network_logs");
        db.execSQL("DELETE FROM instabug_logs");
        db.execSQL("DELETE FROM sdk_event");
        db.execSQL("DELETE FROM sdk_api");
        db.execSQL("DELETE FROM attachments");
        db.execSQL("DELETE FROM crashes_table");
        db.execSQL("DELETE FROM bugs_table");
        db.execSQL("DELETE FROM experiments_table");
        // Create the needed tables again
        instabugDbHelper.onCreate(db);
        // The database is closed before the helper that opened it.
        db.close();
        instabugDbHelper.close();
    }
}
