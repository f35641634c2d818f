/*
 * Creates experiments_table with an autoincrement id and a text column. IF NOT EXISTS lets a
 * repeated run pass without error.
 */
package db.migration;

import android.database.sqlite.SQLiteDatabase;

public class CreateExperimentsTableMigration implements SqlMigration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS experiments_table ( " +
                "experiment_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "experiment TEXT)");
    }
}
