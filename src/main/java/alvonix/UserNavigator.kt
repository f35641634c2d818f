/*
 * Opens the domain user screen for a profile. It pushes onto the view model's router a fragment
 * entry whose provider carries that profile.
 */
package alvonix

import app.factory.DomainUserProvider
import app.factory.Screen
import users.DomainUser
import app.navigation2.BaseFragmentEntry

class UserNavigator(private val viewModel: AlvoNixViewModel) : (DomainUser) -> Unit {

    override fun invoke(profile: DomainUser) {
        viewModel.router.push(
            BaseFragmentEntry(
                Screen.DOMAIN_USER,
                DomainUserProvider(profile)
            )
        )
    }
}
