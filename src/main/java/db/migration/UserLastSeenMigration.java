/*
 * Adds an integer last_seen column to the user table, defaulting existing rows to 0.
 */
package db.migration;

import android.database.sqlite.SQLiteDatabase;

public class UserLastSeenMigration implements SqlMigration {

    @Override
    public void migrate(SQLiteDatabase db) {
        final String sqlAlterTable = "ALTER TABLE user ADD COLUMN last_seen INTEGER DEFAULT 0";
        db.execSQL(sqlAlterTable);
    }
}
