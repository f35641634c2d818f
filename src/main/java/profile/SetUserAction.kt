/*
 * When invoked, sets the fragment's view-model profile to the given user, which may be null.
 */
package profile

import users.UserInfo

internal class SetUserAction constructor(private val fragment: ProfileFragment, private val user: UserInfo?) : Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.profile = user
    }
}
