/*
 * Each call returns a new MainTabsFragment; this object keeps no state.
 */
package app.factory

import app.course.permissions.MainTabsFragment

object MainTabsProvider : () -> Any {
    override fun invoke() = MainTabsFragment()
}
