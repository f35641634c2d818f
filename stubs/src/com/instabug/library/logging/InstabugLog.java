// Stand-in for the bug-reporting SDK's log (not served here): lines kept in the instabug_logs table,
// trimmed to the newest 1000.
package com.instabug.library.logging;

import android.content.ContentValues;

import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;

public class InstabugLog {

    public static void d(String message) {
        ContentValues values = new ContentValues();
        values.put("log_message", message);
        values.put("log_date", System.currentTimeMillis());
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            database.insertWithOnConflict("instabug_logs", null, values);
        } finally {
            database.close();
        }
    }

    public static void trimLogs() {
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            database.execSQL("DELETE FROM instabug_logs WHERE _id NOT IN (SELECT _id FROM instabug_logs ORDER BY _id DESC LIMIT ?)", new Object[]{1000});
        } finally {
            database.close();
        }
    }
}
