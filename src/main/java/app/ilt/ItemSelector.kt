/*
 * Drops the first half of a pair and returns the session item.
 */
package app.ilt

import kotlin.jvm.internal.Lambda

object ItemSelector : Lambda<IltSessionItem>(1),
    Function1<Pair<Any?, IltSessionItem>, IltSessionItem> {
    override fun invoke(entry: Pair<Any?, IltSessionItem>): IltSessionItem {
        return entry.second
    }
}
