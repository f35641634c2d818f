package com.ixnolor.android.core.platform.data.entities.generated.discussion

import app.domain.message.Choice
import app.model2.CourseItem
import course.model.Reply
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixnolor.android.core.platform.data.entities.generated.attachment.AttachmentJson
import com.ixnolor.android.core.platform.data.entities.generated.message.MessageSenderJson

/**
 * The sender and attachment views cast the underscored JSON fields when read, and give null if the
 * cast fails; assigning to a view has no effect.
 */
@JsonClass(generateAdapter = true)
class DiscussionReplyJson: Reply {
    /**
     * The default of -1 stays when the JSON has no "id" key.
     */
    override var id: Int = -1
    var bodySimplified: String? = null
    override var body: String? = null

    @Json(name = "sender")
    var _sender: MessageSenderJson? = null
    @Transient
    override var parent: Choice? = null
        get() = _sender as? Choice

    override var parentId: Int? = null
    override var timestamp: Int? = null
    var timestampFormatted: String? = null
    var canBeModifiedBeforeTimestamp: Int? = null

    @Json(name = "attachment")
    var _attachment: AttachmentJson? = null
    @Transient
    override var metadata: CourseItem? = null
        get() = _attachment as? CourseItem

    var votesCount: Int? = null
    var voted: Boolean? = null

    /**
     * The Reply members below read the fields under other names: the summary is the simplified
     * body, the path the formatted timestamp, isEnabled the vote, the sort order the vote count
     * and the group id the end of the editing window.
     */
    override val summary: String?
        get() = bodySimplified

    override val path: String?
        get() = timestampFormatted

    override val isEnabled: Boolean?
        get() = voted

    override val sortOrder: Int?
        get() = votesCount

    override val groupId: Int?
        get() = canBeModifiedBeforeTimestamp
}
