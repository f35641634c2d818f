/*
 * Runnable that wraps the two strings in an android Pair. It passes the pair through PairFilter
 * and hands the result to PairAction via the Filters chain.
 */
package sdk.tasks;

import android.util.Pair;

import com.instabug.library.util.filters.Filters;

import callbacks.PairAction;
import filters.PairFilter;

public class PairFilterTask implements Runnable {

    public final String first;
    public final String second;

    public PairFilterTask(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        Filters.applyOn(new Pair<>(first, second))
                .apply(new PairFilter())
                .thenDo(new PairAction());
    }
}
