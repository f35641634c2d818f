// Stand-in for Realm's Java API (io.realm): how the in-memory store compares stored values in
// query conditions and sorts.
package io.realm;

final class Values {
    private Values() {
    }

    static boolean same(Object stored, Object wanted, boolean caseSensitive) {
        if (stored == null || wanted == null) {
            return stored == wanted;
        }
        if (stored instanceof Number && wanted instanceof Number) {
            return compare(stored, wanted) == 0;
        }
        if (!caseSensitive && stored instanceof String && wanted instanceof String) {
            return ((String) stored).equalsIgnoreCase((String) wanted);
        }
        return stored.equals(wanted);
    }

    /** Nulls come first; numbers compare by value whatever their boxed type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            boolean whole = !(a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double);
            return whole ? Long.compare(((Number) a).longValue(), ((Number) b).longValue())
                    : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
