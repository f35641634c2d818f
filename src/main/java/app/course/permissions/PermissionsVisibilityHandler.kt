/*
 * Shows or hides the toolbar messages and discussions buttons from the permissions, skipping the
 * update when they equal the last applied ones.
 */
package app.course.permissions

import android.view.View
import kotlin.jvm.internal.Ref

class PermissionsVisibilityHandler(private val permissionsFlow: Ref.ObjectRef<MainTabsViewModel.MainTabsPermissions?>, private val fragment: MainTabsFragment) : (MainTabsViewModel.MainTabsPermissions) -> Unit {
    override fun invoke(permissions: MainTabsViewModel.MainTabsPermissions) {
        // permissionsFlow is a shared holder of the last applied permissions. The comparison uses
        // equals, so an equal instance skips the work, and a null holder always applies.
        if (permissionsFlow.element != permissions) {
            // GONE removes a button from the layout entirely rather than leaving a gap.
            fragment.binding.toolbar.btnMessages.visibility = if (permissions.canUseMessages) View.VISIBLE else View.GONE
            fragment.binding.toolbar.btnDiscussions.visibility = if (permissions.canUseDiscussions) View.VISIBLE else View.GONE
            permissionsFlow.element = permissions
        }
    }
}
