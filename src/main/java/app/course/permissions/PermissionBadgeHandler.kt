/*
 * Shows the unread-message count on the toolbar badge when messages are permitted.
 */
package app.course.permissions

import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class PermissionBadgeHandler(private val fragment: MainTabsFragment) : (MainTabsViewModel.MainTabsPermissions, Int) -> Unit {
    override fun invoke(permissions: MainTabsViewModel.MainTabsPermissions, messageCount: Int) {
        // Without message permission, the badge is left exactly as it was.
        if (permissions.canUseMessages) {
            // For a count of 0 or less, the badge becomes INVISIBLE, keeping its space, and its
            // text is cleared. For a count of 3, it is visible and reads "3".
            fragment.binding.toolbar.vBadge.visibility = if (messageCount > 0) View.VISIBLE else View.INVISIBLE
            (fragment.binding.toolbar.vBadge as AppCompatTextView).text = if (messageCount > 0) messageCount.toString() else null
        }
    }
}
