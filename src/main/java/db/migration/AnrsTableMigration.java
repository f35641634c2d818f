/*
 * Adds a production_usage text column to session_table, then rebuilds anrs_table through a
 * temporary copy so that it gains a long_message column with a default. The five statements run in
 * order through execSQL on the given database.
 */
package db.migration;

import android.database.sqlite.SQLiteDatabase;

public class AnrsTableMigration implements SqlMigration {

    @Override
    public void migrate(SQLiteDatabase db) {
        // SQLite rejects adding a column that already exists, so this statement expects a
        // session_table that has no production_usage column yet.
        final String sqlAlterSessionTable = "Alter TABLE " +
                "session_table" +
                " ADD COLUMN production_usage TEXT";

        final String sqlCreateTempTable = "CREATE TABLE IF NOT EXISTS " +
                "anrs_table_temp ( " +
                "anr_id TEXT, " +
                "anr_main_thread_data TEXT, " +
                "anr_rest_of_threads_data TEXT, " +
                "anr_upload_state INTEGER, " +
                "temporary_server_token TEXT, " +
                "state TEXT, " +
                "long_message TEXT DEFAULT \"\")";

        // long_message is left out of the column list, so every copied row takes that column's
        // default.
        final String sqlInsertFromOldTable = "INSERT INTO " +
                "anrs_table_temp(" +
                "anr_id," +
                "anr_main_thread_data," +
                "anr_rest_of_threads_data," +
                "anr_upload_state," +
                "temporary_server_token," +
                "state) " +
                "SELECT " +
                "anr_id," +
                "anr_main_thread_data," +
                "anr_rest_of_threads_data," +
                "anr_upload_state," +
                "temporary_server_token," +
                "state" +
                " FROM anrs_table";

        // The drop has to come after the copy, or the rows would be lost. The rename has to come
        // after the drop, because anrs_table must be gone before the temp table can take its name.
        final String sqlDropOldTable = "DROP TABLE IF EXISTS anrs_table";

        final String sqlRenameTempTable = "ALTER TABLE " +
                "anrs_table_temp " +
                "RENAME TO anrs_table";

        db.execSQL(sqlAlterSessionTable);
        db.execSQL(sqlCreateTempTable);
        db.execSQL(sqlInsertFromOldTable);
        db.execSQL(sqlDropOldTable);
        db.execSQL(sqlRenameTempTable);
    }
}
