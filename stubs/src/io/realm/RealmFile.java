// Stand-in for Realm's Java API (io.realm): one stored file, held in memory for the life of the
// process. It keeps the stored objects by class, the schema version, the single writer's lock and
// what a cancelled transaction rolls back to. Objects handed to the store become its managed objects
// themselves (there are no proxy copies); nested models and lists of models are stored with them.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmFile {
    private static final Map<String, RealmFile> FILES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    final String name;
    long version;
    int openCount;
    boolean deleted;
    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private final Set<Object> rows = Collections.newSetFromMap(new IdentityHashMap<>());
    private final List<RealmResults<?>> watched = new ArrayList<>();
    private Snapshot snapshot;

    private RealmFile(String name, long version) {
        this.name = name;
        this.version = version;
    }

    /** The file of that name, made at the given version when it does not exist yet. */
    static synchronized RealmFile open(RealmConfiguration config) {
        RealmFile file = FILES.get(config.getRealmFileName());
        if (file == null) {
            file = new RealmFile(config.getRealmFileName(), config.getSchemaVersion());
            FILES.put(file.name, file);
        }
        file.openCount++;
        return file;
    }

    static synchronized RealmFile find(String name) {
        return FILES.get(name);
    }

    static synchronized void release(RealmFile file) {
        file.openCount--;
    }

    static synchronized boolean delete(RealmConfiguration config) {
        RealmFile file = FILES.get(config.getRealmFileName());
        if (file == null) {
            return false;
        }
        if (file.openCount > 0) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. "
                    + "Remember to close() all the instances of the Realm before deleting its file: " + file.name);
        }
        file.deleted = true;
        FILES.remove(file.name);
        return true;
    }

    /** The stored fields of a model class: every instance field below RealmObject. */
    static List<Field> fields(Class<?> type) {
        return FIELDS.computeIfAbsent(type, t -> {
            List<Field> list = new ArrayList<>();
            for (Class<?> c = t; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    // A field marked with Realm's @Ignore is still kept here, because only static,
                    // transient and synthetic fields are skipped; Realm itself leaves @Ignore
                    // fields out of the stored schema.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                        continue;
                    }
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            return list;
        });
    }

    static Field field(Class<?> type, String name) {
        for (Field f : fields(type)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + type.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> type) {
        for (Field f : fields(type)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object get(Field f, Object obj) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object obj, Object value) {
        try {
            f.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized boolean contains(Object obj) {
        return !deleted && rows.contains(obj);
    }

    synchronized List<Object> table(Class<?> type) {
        List<Object> table = tables.get(type);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    /**
     * Stores obj with every model it reaches. With update, an object whose primary key is already
     * stored overwrites the stored one, which is returned; without it, such a key is refused.
     */
    synchronized Object manage(Realm realm, Object obj, boolean update, Map<Object, Object> done) {
        Object known = done.get(obj);
        if (known != null) {
            return known;
        }
        Class<?> type = obj.getClass();
        Object target = obj;
        if (!rows.contains(obj)) {
            Field key = primaryKey(type);
            if (key != null) {
                Object value = get(key, obj);
                for (Object row : tables.getOrDefault(type, Collections.emptyList())) {
                    if (Values.same(get(key, row), value, true)) {
                        if (!update) {
                            throw new IllegalArgumentException("Attempting to create an object of type '" + type.getSimpleName()
                                    + "' with an existing primary key value '" + value + "'.");
                        }
                        target = row;
                        break;
                    }
                }
            }
        }
        done.put(obj, target);
        if (target == obj && !rows.contains(obj)) {
            tables.computeIfAbsent(type, t -> new ArrayList<>()).add(obj);
            rows.add(obj);
            if (obj instanceof RealmObject) {
                ((RealmObject) obj).realm = realm;
            }
        }
        for (Field f : fields(type)) {
            Object value = get(f, obj);
            if (value instanceof RealmModel) {
                Object stored = manage(realm, value, update, done);
                set(f, target, stored);
            } else if (value instanceof RealmList) {
                RealmList<?> list = (RealmList<?>) value;
                Object current = get(f, target);
                RealmList<?> into = current instanceof RealmList ? (RealmList<?>) current : list;
                List<Object> items = new ArrayList<>();
                for (Object item : list) {
                    items.add(item instanceof RealmModel ? manage(realm, item, update, done) : item);
                }
                into.replaceAll(items);
                into.realm = realm;
                if (into != current) {
                    set(f, target, into);
                }
            } else if (target != obj) {
                set(f, target, value);
            }
        }
        return target;
    }

    /** A copy of obj that no instance manages; what it reaches is copied the same way. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    synchronized Object detach(Object obj, Map<Object, Object> done) {
        Object known = done.get(obj);
        if (known != null) {
            return known;
        }
        Object copy;
        try {
            java.lang.reflect.Constructor<?> constructor = obj.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            copy = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + obj.getClass(), e);
        }
        done.put(obj, copy);
        for (Field f : fields(obj.getClass())) {
            Object value = get(f, obj);
            if (value instanceof RealmModel) {
                value = detach(value, done);
            } else if (value instanceof RealmList) {
                RealmList list = new RealmList();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmModel ? detach(item, done) : item);
                }
                value = list;
            }
            set(f, copy, value);
        }
        return copy;
    }

    /** Hands obj, and what it reaches, to the instance that read it, as Realm's objects belong to theirs. */
    synchronized void adopt(Realm realm, Object obj, Map<Object, Object> done) {
        if (done.put(obj, obj) != null || !rows.contains(obj)) {
            return;
        }
        if (obj instanceof RealmObject) {
            ((RealmObject) obj).realm = realm;
        }
        for (Field f : fields(obj.getClass())) {
            Object value = get(f, obj);
            if (value instanceof RealmModel) {
                adopt(realm, value, done);
            } else if (value instanceof RealmList) {
                ((RealmList<?>) value).realm = realm;
                for (Object item : (RealmList<?>) value) {
                    adopt(realm, item, done);
                }
            }
        }
    }

    /** Removes obj; links to it are cleared and it leaves every list that held it. */
    synchronized void remove(Object obj) {
        if (!rows.remove(obj)) {
            return;
        }
        List<Object> table = tables.get(obj.getClass());
        if (table != null) {
            table.removeIf(row -> row == obj);
        }
        for (Object row : rows) {
            for (Field f : fields(row.getClass())) {
                Object value = get(f, row);
                if (value == obj) {
                    set(f, row, null);
                } else if (value instanceof RealmList) {
                    ((RealmList<?>) value).removeStored(obj);
                }
            }
        }
    }

    synchronized void clear(Class<?> type) {
        for (Object row : table(type)) {
            remove(row);
        }
    }

    synchronized void clearAll() {
        for (Class<?> type : new ArrayList<>(tables.keySet())) {
            clear(type);
        }
    }

    synchronized void watch(RealmResults<?> results) {
        if (!watched.contains(results)) {
            watched.add(results);
        }
    }

    synchronized void unwatch(RealmResults<?> results) {
        watched.remove(results);
    }

    /** Taken when a write begins: what each stored object and list held, to roll back to. */
    synchronized void begin() {
        snapshot = new Snapshot();
        for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
            snapshot.tables.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        for (Object row : rows) {
            List<Field> fields = fields(row.getClass());
            Object[] values = new Object[fields.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = get(fields.get(i), row);
                if (values[i] instanceof RealmList) {
                    snapshot.lists.put(values[i], new ArrayList<>((RealmList<?>) values[i]));
                }
            }
            snapshot.values.put(row, values);
        }
        snapshot.version = version;
    }

    void commit() {
        List<RealmResults<?>> notify;
        synchronized (this) {
            snapshot = null;
            notify = new ArrayList<>(watched);
        }
        for (RealmResults<?> results : notify) {
            results.changed();
        }
    }

    synchronized void rollback() {
        Snapshot s = snapshot;
        snapshot = null;
        if (s == null) {
            return;
        }
        for (Object row : rows) {
            if (!s.values.containsKey(row) && row instanceof RealmObject) {
                ((RealmObject) row).realm = null;
            }
        }
        tables.clear();
        tables.putAll(s.tables);
        rows.clear();
        for (Map.Entry<Object, Object[]> e : s.values.entrySet()) {
            rows.add(e.getKey());
            List<Field> fields = fields(e.getKey().getClass());
            for (int i = 0; i < fields.size(); i++) {
                set(fields.get(i), e.getKey(), e.getValue()[i]);
            }
        }
        for (Map.Entry<Object, List<Object>> e : s.lists.entrySet()) {
            ((RealmList<?>) e.getKey()).replaceAll(e.getValue());
        }
        version = s.version;
    }

    private static final class Snapshot {
        final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
        final Map<Object, Object[]> values = new IdentityHashMap<>();
        final Map<Object, List<Object>> lists = new IdentityHashMap<>();
        long version;
    }
}
