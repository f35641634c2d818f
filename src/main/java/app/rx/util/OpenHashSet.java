/*
 * Keeps unique non-null elements in one array, indexed by a mixed hash and a mask, and resolves
 * collisions by stepping to the next slot. add grows and rehashes the table once size reaches
 * threshold. backshiftRemove closes the gap a removal leaves, so later probes still reach every
 * element.
 */
package app.rx.util;

/**
 * Open-addressing hash set with linear probing.
 */
public final class OpenHashSet<T> {
    public int size;
    public int mask;
    public int threshold;
    public T[] table;

    public OpenHashSet(int capacity, float loadFactor) {
        capacity = androidx.lifecycle.d_2.T(capacity);

        mask = capacity - 1;
        threshold = (int) (capacity * loadFactor);
        table = (T[]) new Object[capacity];
    }

    public static int spread(int key) {
        // The multiply scatters nearby hash codes, and the xor folds the high bits into the low
        // ones that the mask keeps.
        int h = key * -1640531527;
        return h ^ (h >>> 16);
    }

    public boolean add(T value) {
        T[] a = table;
        int mask = this.mask;
        int idx = spread(value.hashCode()) & mask;
        T o = a[idx];
        if (o != null) {
            if (o.equals(value)) {
                return false;
            }
            for (; ; ) {
                idx = (idx + 1) & mask;
                o = a[idx];
                if (o == null) {
                    break;
                }
                if (o.equals(value)) {
                    return false;
                }
            }
        }
        a[idx] = value;
        int s = ++size;
        // For a 16-slot table with load factor 0.75 the threshold is 12, so the twelfth add
        // doubles the table to 32 slots with threshold 24. Growth always uses 0.75 from then on.
        if (s >= threshold) {
            T[] arr = table;
            int len = arr.length;
            int newCap = len << 1;
            T[] b = (T[]) new Object[newCap];
            int newMask = newCap - 1;
            int i = len;
            while (s-- != 0) {
                T v;
                do {
                    i--;
                } while ((v = arr[i]) == null);
                int j0 = spread(v.hashCode()) & newMask;
                T v2;
                if ((v2 = b[j0]) != null) {
                    do {
                        j0 = (j0 + 1) & newMask;
                    } while ((v2 = b[j0]) != null);
                }
                b[j0] = v;
            }
            this.mask = newMask;
            threshold = (int) (newCap * 0.75f);
            table = b;
        }
        return true;
    }

    /**
     * The caller passes the slot of an element already found. Walking forward, each entry whose
     * home slot is not cyclically in (last, pos] moves into the gap, until an empty slot ends the
     * chain. With mask 7 and slot 3 removed, an entry at 4 with home 3 moves to 3, an entry at 5
     * with home 5 stays, and an empty slot 6 clears slot 4.
     */
    public boolean backshiftRemove(int pos, T[] a, int mask) {
        size--;
        // shift conflicting keys backward
        int last = pos;
        for (int slot; ; last = pos) {
            T value;
            for (; ; ) {
                pos = (pos + 1) & mask;
                value = a[pos];
                if (value == null) {
                    a[last] = null;
                    return true;
                }
                slot = spread(value.hashCode()) & mask;
                if (last <= pos) {
                    if (last >= slot || slot > pos) {
                        break;
                    }
                } else if (last >= slot && slot > pos) {
                    break;
                }
            }
            a[last] = value;
        }
    }
}
