/*
 * Reports whether an item's profile grants download permission, giving false when the profile or
 * its permissions are null.
 */
package app.admin.statistics

import app.admin.statistics.AdminViewModel.ProfileAndStats

internal object HasProfileCheck : (Unit, ProfileAndStats) -> Boolean {
    override fun invoke(_unit: Unit, data: ProfileAndStats) : Boolean {
        return data.profile?.permissions?.canDownload ?: false
    }
}
