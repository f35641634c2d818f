/*
 * Implements RealmMigration as a version check alone and changes no class or field of the
 * DynamicRealm.
 */
package migration

import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * Upgrades the stored Realm file to the current schema version (26, set in RealmManager). Only the
 * step from the previous version is known, and it keeps the stored classes as they are; older
 * files cannot be upgraded, so the migration fails for them and RealmManager deletes the file
 * unless the build expects a migration.
 */
object RealmDbMigrator : RealmMigration {

    /** The oldest schema version this migration can bring up to date. */
    private const val OLDEST_MIGRATABLE = 25L

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // For example, a stored version of 25 going to 26 passes and returns without changes,
        // while a stored version of 24 throws and fails the open.
        if (oldVersion < OLDEST_MIGRATABLE) {
            throw IllegalStateException("No migration from schema version $oldVersion to $newVersion")
        }
    }
}
