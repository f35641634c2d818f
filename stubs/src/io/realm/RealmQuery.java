// Stand-in for Realm's Java API (io.realm): conditions over the stored objects of one class.
// Fields are named as the model class declares them; a dotted name follows links and lists of
// links ("units.name"), and a condition on a list holds when any element meets it. A name the
// class does not declare is refused, as Realm does.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** A new query of the same class, over the given rows only. */
    RealmQuery<E> over(List<E> rows) {
        RealmQuery<E> query = new RealmQuery<>(realm, clazz);
        IdentityHashMap<Object, Boolean> kept = new IdentityHashMap<>();
        rows.forEach(row -> kept.put(row, true));
        query.conditions.add(kept::containsKey);
        return query;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    /**
     * With Case.INSENSITIVE this compares by String.equalsIgnoreCase over all of Unicode, whereas
     * Realm folds case only for Latin-1 characters.
     */
    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return any(fieldName, v -> Values.same(v, value, casing.getValue()));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return any(fieldName, v -> Values.same(v, value, true));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return any(fieldName, v -> Values.same(v, value, true));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return any(fieldName, v -> Values.same(v, value, true));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return notEqualTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) {
        return any(fieldName, v -> !Values.same(v, value, casing.getValue()));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return any(fieldName, v -> !Values.same(v, value, true));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return any(fieldName, v -> !Values.same(v, value, true));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return any(fieldName, v -> !Values.same(v, value, true));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return oneOf(fieldName, values);
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return oneOf(fieldName, values);
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return oneOf(fieldName, values);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null 'value' required.");
        }
        String wanted = casing.getValue() ? value : value.toLowerCase();
        return any(fieldName, v -> v instanceof String
                && (casing.getValue() ? (String) v : ((String) v).toLowerCase()).contains(wanted));
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** A later sort breaks the ties of the earlier ones. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        String[] path = path(fieldName);
        Comparator<Object> by = (a, b) -> Values.compare(first(a, path), first(b, path));
        if (sortOrder == Sort.DESCENDING) {
            by = by.reversed();
        }
        order = order == null ? by : order.thenComparing(by);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this);
    }

    /** The stand-in runs the query at once; its results are loaded when returned. */
    public RealmResults<E> findAllAsync() {
        // Realm itself returns results that are not loaded yet, and throws IllegalStateException
        // on a thread without a Looper; neither happens here.
        return findAll();
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    @SuppressWarnings("unchecked")
    List<E> run() {
        realm.checkIfValid();
        List<E> found = new ArrayList<>();
        for (Object row : realm.file.table(clazz)) {
            if (conditions.stream().allMatch(c -> c.test(row))) {
                found.add((E) row);
            }
        }
        if (order != null) {
            found.sort(order::compare);
        }
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E row : found) {
            realm.file.adopt(realm, row, done);
        }
        return found;
    }

    private RealmQuery<E> oneOf(String fieldName, Object[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        List<Object> wanted = Arrays.asList(values);
        return any(fieldName, v -> wanted.stream().anyMatch(w -> Values.same(v, w, true)));
    }

    private RealmQuery<E> any(String fieldName, Predicate<Object> test) {
        String[] path = path(fieldName);
        conditions.add(row -> values(row, path, 0, new ArrayList<>()).stream().anyMatch(test));
        return this;
    }

    /** Checks every step of a dotted name against the declared fields, following links. */
    private String[] path(String fieldName) {
        String[] path = fieldName.split("\\.");
        Class<?> type = clazz;
        for (int i = 0; i < path.length; i++) {
            java.lang.reflect.Field f = RealmFile.field(type, path[i]);
            if (i < path.length - 1) {
                type = linkedType(f);
            }
        }
        return path;
    }

    private static Class<?> linkedType(java.lang.reflect.Field f) {
        if (RealmModel.class.isAssignableFrom(f.getType())) {
            return f.getType();
        }
        if (Collection.class.isAssignableFrom(f.getType())
                && f.getGenericType() instanceof java.lang.reflect.ParameterizedType) {
            java.lang.reflect.Type arg = ((java.lang.reflect.ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
            if (arg instanceof java.lang.reflect.WildcardType) {
                arg = ((java.lang.reflect.WildcardType) arg).getUpperBounds()[0];
            }
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + f.getName() + "' does not refer to a class.");
    }

    private static List<Object> values(Object obj, String[] path, int step, List<Object> out) {
        Object value = obj == null ? null : RealmFile.get(RealmFile.field(obj.getClass(), path[step]), obj);
        if (step == path.length - 1) {
            out.add(value);
        } else if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                values(item, path, step + 1, out);
            }
        } else {
            values(value, path, step + 1, out);
        }
        return out;
    }

    private static Object first(Object obj, String[] path) {
        List<Object> found = values(obj, path, 0, new ArrayList<>());
        return found.isEmpty() ? null : found.get(0);
    }
}
