/*
 * Orders states by reverse declaration order, so FAILED sorts first.
 */
package app.progress

import java.util.Comparator

class ProgressStateComparator : Comparator<ProgressState> {
    override fun compare(a: ProgressState, b: ProgressState): Int {
        return compareValues(b, a)
    }
}
