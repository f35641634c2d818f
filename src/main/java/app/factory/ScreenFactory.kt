/*
 * Supplies a new AdminStatisticsFragment on every invoke.
 */
package app.factory

import app.admin.statistics.AdminStatisticsFragment

internal object ScreenFactory : () -> AdminStatisticsFragment {
    override fun invoke() = AdminStatisticsFragment()
}
