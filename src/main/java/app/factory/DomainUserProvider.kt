/*
 * Each call creates the profile package's ProfileFragment with a SetUserAction carrying the given
 * domain user as argumentsInitializer.
 */
package app.factory

import profile.SetUserAction
import profile.ProfileFragment as UserProfileFragment
import users.DomainUser

class DomainUserProvider(
    @JvmField val domainUser: DomainUser,
) : () -> Any {
    override fun invoke() = UserProfileFragment().apply {
        argumentsInitializer = SetUserAction(this@apply, domainUser)
    }
}
