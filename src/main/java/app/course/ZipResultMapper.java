/*
 * Combines a captured list with stream values, chosen by kind. For every kind except 0, the input
 * must be a List, and the result is a Pair with the captured list first and the input second, for
 * example ([a], [u1, u2]).
 */
package app.course;

import java.util.List;

import kotlin.Pair;

import io.reactivex.rxjava3.functions.Function;

public final class ZipResultMapper implements Function {
    public final int kind;
    public final List results;

    public ZipResultMapper(List results, int kind) {
        this.kind = kind;
        this.results = results;
    }

    @Override
    public final Object apply(Object o) {
        switch (kind) {
            case 0:
                {
                    // The emitted value is ignored; the captured list is passed on
                    return results;
                }
            default:
                {
                    List units = (List) o;
                    return new Pair<>(results, units);
                }
        }
    }
}
