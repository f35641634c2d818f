/*
 * Shows or hides the reply field according to the permission flags.
 */
package app.discussion2

import android.view.View

/**
 * The reply field shows only when the user may reply to the discussion.
 */
class TopicStateRenderer(
    private val owner: DiscussionSingleFragment,
) : ((PermissionFlags) -> Unit) {
    override fun invoke(permissions: PermissionFlags) {
        // Uses GONE rather than INVISIBLE, so the hidden field takes no space.
        owner.binding.commentTriggerEditText.visibility = if (permissions.canComment) View.VISIBLE else View.GONE
    }
}
