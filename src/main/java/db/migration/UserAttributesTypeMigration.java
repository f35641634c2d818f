/*
 * Adds an integer type column to user_attributes_table, and existing rows read 0 from its default.
 */
package db.migration;

import android.database.sqlite.SQLiteDatabase;

public class UserAttributesTypeMigration implements SqlMigration {

    @Override
    public void migrate(SQLiteDatabase db) {
        final String sqlAlterTable = "ALTER TABLE user_attributes_table ADD COLUMN type INTEGER DEFAULT 0";
        db.execSQL(sqlAlterTable);
    }
}
