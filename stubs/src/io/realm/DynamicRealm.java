// Stand-in for Realm's Java API (io.realm): an instance opened without the typed schema check,
// which reads the stored file's schema version as it is. A file that does not exist yet is made at
// the configuration's version.
package io.realm;

public class DynamicRealm extends BaseRealm {
    private DynamicRealm(RealmConfiguration configuration, RealmFile file) {
        super(configuration, file);
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new DynamicRealm(configuration, RealmFile.open(configuration));
    }
}
