/*
 * Chooses where an admin-view click leads from the loaded user's permissions. Delete permission
 * pushes the admin view; otherwise download permission pushes the domain users screen. With
 * neither permission, or with no user yet, nothing is pushed, and missing permissions count as
 * false.
 */
package app.profile

import app.factory.Screen
import app.factory.ScreenFactory
import app.factory.AlvoNixProvider as SeProvider
import app.navigation2.BaseFragmentEntry
import util.nullable.OptionalResult
import content2.Item

class NavigationEventHandler(val useCase: ProfileViewModel) : Function2<Unit, OptionalResult<Item>, Unit> {
    override fun invoke(unit: Unit, result: OptionalResult<Item>) {
        val user = result.value
        if (user != null) {
            val permissions = user.permissions
            val canDelete = permissions?.canDelete ?: false
            val canDownload = permissions?.canDownload ?: false

            // A user with both permissions goes to the admin view.
            if (canDelete) {
                val tag = ScreenFactory
                useCase.router.push(BaseFragmentEntry(Screen.ADMIN_VIEW, tag))
            } else if (canDownload) {
                val tag = SeProvider
                useCase.router.push(BaseFragmentEntry(Screen.DOMAIN_USERS, tag))
            }
        }
    }
}
