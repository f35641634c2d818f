// Stand-in for Realm's Java API (io.realm): upgrades a stored file from an older schema version.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
