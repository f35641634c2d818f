/*
 * Reports true only until the tab handler's first call has run.
 */
package app.course.permissions

import kotlin.jvm.internal.Lambda

class TabsReadyFilter(private val owner: MainTabsViewModel) : Lambda<Boolean>(1), (Int) -> Boolean {
    override fun invoke(p1: Int): Boolean {
        return !owner.isInitialized
    }
}
