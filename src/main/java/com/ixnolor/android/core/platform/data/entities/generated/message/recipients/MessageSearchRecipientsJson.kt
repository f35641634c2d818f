/*
 * Recipient search results holding four lists of MessageRecipientInfoJson plus two nullable flags,
 * exposed through TargetSelection. The list getters return copies typed as List<Target>, which is
 * allowed because MessageRecipientInfoJson implements Target, and they give an empty list when the
 * field is null. The two Boolean? properties keep no state of their own, and their getters and
 * setters go straight to the flag fields.
 */
package com.ixnolor.android.core.platform.data.entities.generated.message.recipients

import app.audience.Target
import app.audience.TargetSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * IDS + fullname
 */
@JsonClass(generateAdapter = true)
class MessageSearchRecipientsJson : TargetSelection {
    @Json(name = "groups")
    var groups: List<MessageRecipientInfoJson>? = null

    @Json(name = "branches")
    var branches: List<MessageRecipientInfoJson>? = null

    @Json(name = "courses")
    var courses: List<MessageRecipientInfoJson>? = null

    @Json(name = "users")
    var users: List<MessageRecipientInfoJson>? = null

    /**
     * Nullable, so unset stays distinct from false.
     */
    var allUsers: Boolean? = null

    var systemAdmins: Boolean? = null

    override val allowedUsers: List<Target>
        get() = groups.orEmpty().toList()

    override val allowedAdmins: List<Target>
        get() = users.orEmpty().toList()

    override val allowedGroups: List<Target>
        get() = branches.orEmpty().toList()

    override val allowedBranches: List<Target>
        get() = courses.orEmpty().toList()

    /**
     * The reminder flag is stored in systemAdmins and the notify flag in allUsers; null is
     * accepted and clears the flag back to unset.
     */
    override var reminderEnabled: Boolean?
        get() = systemAdmins
        set(enabled) {
            systemAdmins = enabled
        }

    override var notifyEnabled: Boolean?
        get() = allUsers
        set(enabled) {
            allUsers = enabled
        }
}
