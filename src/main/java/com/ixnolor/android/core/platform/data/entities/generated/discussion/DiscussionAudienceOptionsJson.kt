package com.ixnolor.android.core.platform.data.entities.generated.discussion

import app.audience.Target
import course.model.TopicFlags
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageRecipientInfoJson

/**
 * Moshi fills only the underscored backing lists; the interface lists are computed from them on
 * every read, so each get returns a fresh list and assigning to primaryLinks or secondaryLinks has no
 * effect.
 */
@JsonClass(generateAdapter = true)
class DiscussionAudienceOptionsJson: TopicFlags {
    @Json(name = "courses")
    var _courses: List<MessageRecipientInfoJson>? = null
    @Transient
    override var primaryLinks: List<Target>? = null
        get() = _courses?.map { it }?.toMutableList()

    @Json(name = "groups")
    var _groups: List<MessageRecipientInfoJson>? = null
    @Transient
    override var secondaryLinks: List<Target>? = null
        get() = _groups?.map { it }?.toMutableList()
}
