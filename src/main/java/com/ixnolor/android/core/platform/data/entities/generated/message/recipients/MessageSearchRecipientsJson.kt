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

    var sendToAll: Boolean? = null

    var sendToAllUsers: Boolean? = null

    /**
     * The mapping is crosswise: groups gives allowed users and users gives allowed admins.
     */
    override fun getAllowedUsers(): List<Target>? = groups?.toList()

    override fun getAllowedAdmins(): List<Target>? = users?.toList()

    /**
     * branches gives allowed groups and courses gives allowed branches.
     */
    override fun getAllowedGroups(): List<Target>? = branches?.toList()

    override fun getAllowedBranches(): List<Target>? = courses?.toList()

    /**
     * The reminder flag is stored in sendToAll.
     */
    override fun isReminderEnabled(): Boolean? = sendToAll

    /**
     * The notify flag is stored in sendToAllUsers.
     */
    override fun isNotifyEnabled(): Boolean? = sendToAllUsers

    /**
     * null is accepted and clears the flag back to unset.
     */
    override fun setReminderEnabled(enabled: Boolean?) {
        sendToAll = enabled
    }

    override fun setNotifyEnabled(enabled: Boolean?) {
        sendToAllUsers = enabled
    }
}
