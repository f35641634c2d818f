/*
 * Supplies the starting tab index from getInitialTabIndex, ignoring its Unit argument.
 */
package app.course.permissions

import kotlin.jvm.internal.Lambda

class ResultRefreshHandler(private val owner: MainTabsViewModel) : Lambda<Int>(1), (Unit) -> Int {
    override fun invoke(p1: Unit): Int {
        return getInitialTabIndex(owner)
    }
}
