// Stand-in for Realm's Java API (io.realm): the typed instance over the in-memory store of
// RealmFile. As in Realm, instances are kept per thread and configuration and counted: getInstance
// on a thread that holds an open one returns it, and it closes on the last close().
package io.realm;

import android.content.Context;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm extends BaseRealm {
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);
    private static RealmConfiguration defaultConfiguration;
    private static boolean initialized;

    private int references = 1;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration, RealmFile file) {
        super(configuration, file);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (!initialized) {
            initialized = true;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    /**
     * Opens the file of the configuration. A file at an older schema version is migrated with the
     * configuration's migration first; a newer one is refused.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, Realm> open = OPEN.get();
        Realm realm = open.get(configuration.getRealmFileName());
        if (realm != null && !realm.isClosed()) {
            realm.references++;
            return realm;
        }
        RealmFile file = RealmFile.open(configuration);
        try {
            if (file.version < configuration.getSchemaVersion()) {
                if (configuration.getMigration() == null) {
                    // Realm throws RealmMigrationNeededException when a migration is needed but
                    // none is set; this stub throws IllegalStateException instead.
                    throw new IllegalStateException("Migration is required due to the following errors:\n- Property schema version changed from "
                            + file.version + " to " + configuration.getSchemaVersion() + ".");
                }
                migrate(configuration, configuration.getMigration());
            } else if (file.version > configuration.getSchemaVersion()) {
                throw new IllegalArgumentException("Provided schema version " + configuration.getSchemaVersion()
                        + " is less than last set version " + file.version + ".");
            }
        } catch (RuntimeException e) {
            RealmFile.release(file);
            throw e;
        }
        realm = new Realm(configuration, file);
        open.put(configuration.getRealmFileName(), realm);
        return realm;
    }

    /** This thread's open instance of the file, or null when it has none. */
    static Realm openHere(RealmFile file) {
        Realm realm = OPEN.get().get(file.name);
        return realm != null && !realm.isClosed() && realm.file == file ? realm : null;
    }

    public static void migrateRealm(RealmConfiguration configuration) throws FileNotFoundException {
        migrateRealm(configuration, null);
    }

    /**
     * Runs the migration (the configuration's one when null is given) over a file older than the
     * configuration's schema version, in one transaction; a migration that throws changes nothing.
     */
    public static void migrateRealm(RealmConfiguration configuration, RealmMigration migration) throws FileNotFoundException {
        RealmFile file = RealmFile.find(configuration.getRealmFileName());
        if (file == null) {
            throw new FileNotFoundException("Cannot migrate a Realm file which doesn't exist: " + configuration.getRealmFileName());
        }
        RealmMigration used = migration != null ? migration : configuration.getMigration();
        if (used == null) {
            throw new IllegalArgumentException("RealmMigration must be provided.");
        }
        if (file.version < configuration.getSchemaVersion()) {
            migrate(configuration, used);
        }
    }

    private static void migrate(RealmConfiguration configuration, RealmMigration migration) {
        DynamicRealm realm = DynamicRealm.getInstance(configuration);
        try {
            realm.beginTransaction();
            migration.migrate(realm, realm.getVersion(), configuration.getSchemaVersion());
            realm.file.version = configuration.getSchemaVersion();
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmFile.delete(configuration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return store(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkHasPrimaryKey(object);
        return store(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        return storeAll(objects, false);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        for (E object : objects) {
            checkHasPrimaryKey(object);
        }
        return storeAll(objects, true);
    }

    /** An unmanaged copy of a stored object, with the models and lists it reaches copied too. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        // Realm refuses an unmanaged or invalid object here with IllegalArgumentException; this
        // stub has no such check and copies whatever it is given.
        checkIfValid();
        return (E) file.detach(object, new IdentityHashMap<>());
    }

    public void insertOrUpdate(RealmModel object) {
        // In Realm the passed objects stay unmanaged after this call; here an object that matches
        // no stored primary key becomes the stored object itself.
        store(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        storeAll(objects, true);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        checkIfInTransaction();
        file.clear(clazz);
    }

    public void deleteAll() {
        checkIfValid();
        checkIfInTransaction();
        file.clearAll();
    }

    /** Runs the transaction and commits it; when it throws, the write is cancelled and the error passed on. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        commitTransaction();
    }

    @Override
    public void close() {
        if (isClosed() || --references > 0) {
            return;
        }
        OPEN.get().remove(configuration.getRealmFileName(), this);
        super.close();
    }

    private static void checkHasPrimaryKey(Object object) {
        if (object != null && RealmFile.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
    }

    @SuppressWarnings("unchecked")
    <E> E store(E object, boolean update) {
        checkIfValid();
        checkIfInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return (E) file.manage(this, object, update, new IdentityHashMap<>());
    }

    private <E> List<E> storeAll(Iterable<E> objects, boolean update) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(store(object, update));
        }
        return stored;
    }
}
