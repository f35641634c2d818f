/*
 * Passes items with no profile or with stats, so profile-only items are dropped.
 */
package app.admin.statistics

import app.admin.statistics.AdminViewModel.ProfileAndStats

internal object HasStatsFilter: (ProfileAndStats) -> Boolean {
    override fun invoke(data: ProfileAndStats) = data.profile == null || data.stats != null
}
