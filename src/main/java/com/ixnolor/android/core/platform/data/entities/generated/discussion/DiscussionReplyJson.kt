package com.ixnolor.android.core.platform.data.entities.generated.discussion

import app.domain.message.Choice
import app.model2.CourseItem
import app.topic.Reply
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
    override var bodySimplified: String? = null
    override var body: String? = null

    @Json(name = "sender")
    var _sender: MessageSenderJson? = null
    @Transient
    override var senderView: Choice? = null
        get() = _sender as? Choice

    override var parentId: Int? = null
    override var timestamp: Int? = null
    override var timestampFormatted: String? = null
    override var canBeModifiedBeforeTimestamp: Int? = null

    @Json(name = "attachment")
    var _attachment: AttachmentJson? = null
    @Transient
    override var attachmentView: CourseItem? = null
        get() = _attachment as? CourseItem

    override var votesCount: Int? = null
    override var voted: Boolean? = null
}
