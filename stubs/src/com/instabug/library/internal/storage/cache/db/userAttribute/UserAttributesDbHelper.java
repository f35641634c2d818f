// Stand-in for the bug-reporting SDK's user-attribute table (not served here): rows of
// user_attributes_table, one per key.
package com.instabug.library.internal.storage.cache.db.userAttribute;

import android.content.ContentValues;
import android.database.Cursor;

import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;

import java.util.HashMap;
import java.util.List;

import model.UserAttributeEntry;

public class UserAttributesDbHelper {

    public static void insertBulk(List<UserAttributeEntry> entries) {
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            for (UserAttributeEntry entry : entries) {
                ContentValues values = new ContentValues();
                values.put("key", entry.key);
                values.put("value", entry.value);
                values.put("uuid", entry.uuid);
                values.put("is_anonymous", entry.anonymous ? 1 : 0);
                values.put("type", entry.type);
                database.insertWithOnConflict("user_attributes_table", null, values);
            }
        } finally {
            database.close();
        }
    }

    public static void insert(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            database.insertWithOnConflict("user_attributes_table", null, values);
        } finally {
            database.close();
        }
    }

    public static HashMap<String, String> retrieveAll() {
        HashMap<String, String> attributes = new HashMap<>();
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try (Cursor cursor = database.rawQuery("SELECT key, value FROM user_attributes_table", null)) {
            while (cursor.moveToNext()) {
                attributes.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            database.close();
        }
        return attributes;
    }

    public static void deleteAll() {
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            database.delete("user_attributes_table", null, null);
        } finally {
            database.close();
        }
    }
}
