/*
 * Maps an item to its stats item count, or to 0 when stats are null.
 */
package app.admin.statistics

import app.admin.statistics.AdminViewModel.ProfileAndStats
import statistics.itemCount

internal object StatsCountMapper: (ProfileAndStats) -> Int {
    override fun invoke(data: ProfileAndStats) = data.stats?.itemCount() ?: 0
}
