package com.ixnolor.android.core.platform.data.entities.generated.discussion

import app.audience.TargetIds
import app.domain.message.Choice
import app.model2.CourseItem
import course.model.Reply
import course.model.Topic
import course.model.TopicFlags
import course.model.Visibility as TopicMeta
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixnolor.android.core.platform.data.entities.generated.attachment.AttachmentJson
import com.ixnolor.android.core.platform.data.entities.generated.message.MessageSenderJson
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageRecipientsJson

/**
 * Nested objects live in underscored fields that carry the JSON names, and the interface views
 * cast them when read. A view is null if the cast fails, and setting a view has no effect except
 * on children.
 */
@JsonClass(generateAdapter = true)
class DiscussionJson: Topic {
    /**
     * The default of -1 stays when the JSON has no "id" key.
     */
    override var id: Int = -1
    override var title: String? = null
    var bodySimplified: String? = null
    override var body: String? = null
    var viewed: Boolean? = null
    override var timestamp: Int? = null
    var timestampFormatted: String? = null
    var lastReplyTimestamp: Int? = null
    var lastReplyTimestampFormatted: String? = null
    var lastReplyFromFormatted: String? = null

    @Json(name = "sender")
    var _sender: MessageSenderJson? = null
    @Transient
    override var parent: Choice? = null
        get() = _sender as? Choice

    @Json(name = "recipients")
    var _recipients: MessageRecipientsJson? = null
    @Transient
    override var mediaInfo: TargetIds? = null
        get() = _recipients as? TargetIds

    @Json(name = "attachment")
    var _attachment: AttachmentJson? = null
    @Transient
    override var metadata: CourseItem? = null
        get() = _attachment as? CourseItem

    @Json(name = "audience_options")
    var _audience_options: DiscussionAudienceOptionsJson? = null
    @Transient
    override var links: TopicFlags? = null
        get() = _audience_options as? TopicFlags

    var visibilityOptions: TopicMeta? = null
    var totalReplies: Int? = null
    @Json(name = "replies")
    var _replies: MutableList<DiscussionReplyJson>? = null
    @Transient
    override var children: List<Reply>? = null
        get() = _replies?.map { it }?.toMutableList()
        set(value) {
            // The old list is cleared before it is replaced, so any list taken earlier from
            // _replies is emptied as well.
            _replies?.clear()
            field = field
            // Every element must be a DiscussionReplyJson, or the cast throws ClassCastException;
            // a null value sets _replies to null.
            _replies = value?.map { it as DiscussionReplyJson }?.toMutableList()
        }
    var canBeModifiedBeforeTimestamp: Int? = null
    /**
     * Transient, so this value is neither read from nor written to JSON.
     */
    @Transient
    var transientToken: String? = null

    /**
     * The Topic members below read the fields under other names: the summary is the simplified
     * body, the path the formatted timestamp, the slug and key the last reply's formatted time and
     * sender, the code the transient token and the position the reply count.
     */
    override var summary: String?
        get() = bodySimplified
        set(value) {
            bodySimplified = value
        }

    override val path: String?
        get() = timestampFormatted

    override val slug: String?
        get() = lastReplyTimestampFormatted

    override val key: String?
        get() = lastReplyFromFormatted

    override val code: String?
        get() = transientToken

    override var duration: Int?
        get() = canBeModifiedBeforeTimestamp
        set(value) {
            canBeModifiedBeforeTimestamp = value
        }

    override val active: Boolean?
        get() = viewed

    override val visibility: TopicMeta?
        get() = visibilityOptions

    override var position: Int?
        get() = totalReplies
        set(value) {
            totalReplies = value
        }

    override val parentId: Int?
        get() = lastReplyTimestamp
}
