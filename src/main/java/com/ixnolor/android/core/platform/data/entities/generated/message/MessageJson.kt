package com.ixnolor.android.core.platform.data.entities.generated.message

import app.model2.CourseItem
import app.domain.message.Choice
import messages.Message
import app.domain.message.MessageFolder
import app.audience.TargetIds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixnolor.android.core.platform.data.entities.generated.attachment.AttachmentJson
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageRecipientsJson
import kotlin.jvm.Transient

@JsonClass(generateAdapter = true)
class MessageJson: Message {

    /**
     * Defaults to 0 when "id" is absent; an explicit null fails parsing.
     */
    @Json(name = "id")
    override var id: Int = 0

    @Json(name = "title")
    override var title: String? = null

    @Json(name = "body")
    override var body: String? = null

    @Json(name = "body_simplified")
    override var bodySimplified: String? = null

    @Json(name = "viewed")
    override var viewed: Boolean? = null

    @Json(name = "timestamp")
    override var timestamp: Int? = null

    @Json(name = "timestamp_formatted")
    override var timestampFormatted: String? = null

    /**
     * Transient, so never read from or written to JSON and lost on a round trip.
     */
    @Transient
    override var localTag: String? = null

    @Json(name = "sender")
    internal var sender: MessageSenderJson? = null

    @Json(name = "recipients")
    internal var recipients: MessageRecipientsJson? = null

    @Json(name = "attachment")
    internal var attachment: AttachmentJson? = null

    @Json(name = "folder")
    override var folder: MessageFolder? = null

    /**
     * Null whenever the sender is absent or not a Choice, not only when JSON omits it.
     */
    override fun getSenderChoice(): Choice? =
        sender as? Choice

    /**
     * Yields null unless recipients implements TargetIds; the JSON field alone does not guarantee
     * a value.
     */
    override fun getTargetIds(): TargetIds? =
        recipients as? TargetIds

    /**
     * Null unless the parsed attachment is a CourseItem.
     */
    override fun getCourseItem(): CourseItem? =
        attachment as? CourseItem
}
