package db.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * One schema step; implementations run their statements directly and do not manage transactions.
 */
@FunctionalInterface
public interface SqlMigration {

    /**
     * Executes the migration action against the provided database.
     * */
    void migrate(SQLiteDatabase db);
}
