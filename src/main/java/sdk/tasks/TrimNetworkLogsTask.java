/*
 * Runnable that keeps only the 100 newest rows of network_logs, recreating the table empty if the
 * disk is full. It then trims the SDK's own logs.
 */
package sdk.tasks;

import android.database.sqlite.SQLiteFullException;

import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;
import com.instabug.library.logging.InstabugLog;
import com.instabug.library.util.InstabugSDKLogger;

import networklogs.NetworkLogDbHelper;

public class TrimNetworkLogsTask implements Runnable {

    @Override
    public void run() {
        // Locking on NetworkLogDbHelper.class serializes this trim with any other code that locks
        // the same class object.
        synchronized (NetworkLogDbHelper.class) {
            String TAG = "InstabugNetworkLogDbHelper";
            InstabugSDKLogger.d(TAG, "trim");
            SQLiteDatabaseWrapper networkDatabaseWrapper = DatabaseManager.getInstance().openDatabase();
            try {
                if (networkDatabaseWrapper.queryNumEntries("network_logs") > 100L) {
                    // LIMIT -1 OFFSET 100 selects every date after the 100 newest; with 130 rows,
                    // 30 dates are deleted. Because deletion matches on date, a kept row sharing
                    // one of those dates is deleted as well. Dates are TEXT, so they are ordered
                    // as strings.
                    networkDatabaseWrapper.execSQL("DELETE FROM network_logs WHERE date IN (SELECT date FROM network_logs ORDER BY date DESC LIMIT -1 OFFSET 100)");
                }
            } catch (SQLiteFullException e) {
                // On SQLiteFullException, all network logs are discarded and the table is rebuilt
                // with its full schema.
                networkDatabaseWrapper.execSQL("DROP TABLE IF EXISTS network_logs");
                networkDatabaseWrapper.execSQL("CREATE TABLE IF NOT EXISTS network_logs (_id INTEGER PRIMARY KEY,url TEXT,request TEXT,method TEXT,response TEXT,status INTEGER,headers TEXT,response_headers TEXT,date TEXT,response_time INTEGER )");
                InstabugSDKLogger.e(NetworkLogDbHelper.class, e.getMessage(), e);
            } finally {
                // The wrapper is closed whether the trim succeeds, rebuilds or throws.
                networkDatabaseWrapper.close();
            }
        }

        // Trim Instabug logs after network logs are trimmed
        InstabugLog.trimLogs();
    }
}
