/*
 * Derives posting and commenting flags from an item's permissions, both false when the item or its
 * permissions are missing.
 */
package app.discussion2

import content2.Item

class PermissionFlags(discussion: Item? = null) {
    val canPost : Boolean
    val canComment : Boolean

    init {
        discussion?.permissions?.canSubmit
        canPost = discussion?.permissions?.canEdit ?: false
        canComment = discussion?.permissions?.isLocked ?: false
    }
}
