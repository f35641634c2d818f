/*
 * Each call returns a new app.profile ProfileFragment with no arguments set.
 */
package app.factory

import app.profile.ProfileFragment

object ProfileProvider : () -> Any {
    override fun invoke() = ProfileFragment()
}
