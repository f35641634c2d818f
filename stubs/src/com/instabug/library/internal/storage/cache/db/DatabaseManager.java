// Stand-in for the bug-reporting SDK's database access (not served here): one helper per application
// context; every openDatabase takes a reference that the wrapper's close gives back.
package com.instabug.library.internal.storage.cache.db;

import android.content.Context;

import com.instabug.library.Instabug;

public class DatabaseManager {
    private static DatabaseManager instance;
    private final Context context;
    private final a_2 helper;

    private DatabaseManager(Context context) {
        this.context = context;
        this.helper = new a_2(context);
    }

    public static synchronized DatabaseManager getInstance() {
        Context context = Instabug.getApplicationContext();
        if (instance == null || instance.context != context) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    public SQLiteDatabaseWrapper openDatabase() {
        return new SQLiteDatabaseWrapper(helper.getWritableDatabase());
    }
}
