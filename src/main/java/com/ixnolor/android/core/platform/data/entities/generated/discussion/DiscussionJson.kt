package com.ixnolor.android.core.platform.data.entities.generated.discussion

import app.audience.TargetIds
import app.domain.message.Choice
import app.model2.CourseItem
import app.topic.Reply
import app.topic.Topic
import app.topic.TopicFlags
import app.topic.TopicMeta
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixnolor.android.core.platform.data.entities.generated.attachment.AttachmentJson
import com.ixnolor.android.core.platform.data.entities.generated.message.MessageSenderJson
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageRecipientsJson

/**
 * Nested objects live in underscored fields that carry the JSON names, and the interface views
 * cast them when read. A view is null if the cast fails, and setting a view has no effect except
 * on repliesView.
 */
@JsonClass(generateAdapter = true)
class DiscussionJson: Topic {
    /**
     * The default of -1 stays when the JSON has no "id" key.
     */
    override var id: Int = -1
    override var title: String? = null
    override var bodySimplified: String? = null
    override var body: String? = null
    override var viewed: Boolean? = null
    override var timestamp: Int? = null
    override var timestampFormatted: String? = null
    override var lastReplyTimestamp: Int? = null
    override var lastReplyTimestampFormatted: String? = null
    override var lastReplyFromFormatted: String? = null

    @Json(name = "sender")
    var _sender: MessageSenderJson? = null
    @Transient
    override var senderView: Choice? = null
        get() = _sender as? Choice

    @Json(name = "recipients")
    var _recipients: MessageRecipientsJson? = null
    @Transient
    override var recipientsView: TargetIds? = null
        get() = _recipients as? TargetIds

    @Json(name = "attachment")
    var _attachment: AttachmentJson? = null
    @Transient
    override var attachmentView: CourseItem? = null
        get() = _attachment as? CourseItem

    @Json(name = "audience_options")
    var _audience_options: DiscussionAudienceOptionsJson? = null
    @Transient
    override var audienceOptionsView: TopicFlags? = null
        get() = _audience_options as? TopicFlags

    override var visibilityOptions: TopicMeta? = null
    override var totalReplies: Int? = null
    @Json(name = "replies")
    var _replies: MutableList<DiscussionReplyJson>? = null
    @Transient
    override var repliesView: List<Reply>? = null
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
    override var canBeModifiedBeforeTimestamp: Int? = null
    /**
     * Transient, so this value is neither read from nor written to JSON.
     */
    @Transient
    override var transientToken: String? = null
}
