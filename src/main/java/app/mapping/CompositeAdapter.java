/*
 * Combines child layouts by placing them one after another, so each child starts at the running
 * total of rows and columns of the children before it. The totals become this layout's size, and
 * each child's key maps back to its index.
 */
package app.mapping;

import config.Config;
import java.util.Collection;
import java.util.HashMap;

public final class CompositeAdapter extends CompositeBase {
    /**
     * Column index at which each child starts.
     */
    public final int[] offsets;
    /**
     * Row index at which each child starts.
     */
    public final int[] rowStart;
    public final Layout[] adapters;
    public final Object[] keys;
    /**
     * If two children share a key, the later child's index replaces the earlier one.
     */
    public final HashMap<Object, Integer> keyToAdapter;
    public final int totalRows;
    public final int totalColumns;

    public CompositeAdapter(Collection<? extends Child> collection, Config config) {
        super(false, config);
        int size = collection.size();
        this.offsets = new int[size];
        this.rowStart = new int[size];
        this.adapters = new Layout[size];
        this.keys = new Object[size];
        this.keyToAdapter = new HashMap<>();
        int n = 0;
        int n2 = 0;
        int size2 = 0;
        // Each child starts where the rows and columns of the children before it end.
        for (Child next : collection) {
            // Children of 2x3 and 4x1 give row starts 0 and 2, column starts 0 and 3, and totals
            // of 6 rows and 4 columns.
            this.adapters[size2] = next.getLayout();
            this.rowStart[size2] = n;
            this.offsets[size2] = n2;
            n += this.adapters[size2].getRowCount();
            n2 += this.adapters[size2].getColumnCount();
            this.keys[size2] = next.getKey();
            this.keyToAdapter.put(this.keys[size2], size2);
            ++size2;
        }
        this.totalRows = n;
        this.totalColumns = n2;
    }

    @Override
    public int getColumnCount() {
        return this.totalColumns;
    }

    @Override
    public int getRowCount() {
        return this.totalRows;
    }
}
