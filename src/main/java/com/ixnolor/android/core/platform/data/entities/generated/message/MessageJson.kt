/*
 * Moshi-mapped received message that implements Message2 by giving its JSON fields under the
 * interface's names. Sender, recipients and attachment are parsed into internal JSON types. Safe
 * casts then hand them out as choice, audience and info, so a value that does not implement the
 * expected interface yields null instead of throwing. The rest of the mapping is documented on
 * summary.
 */
package com.ixnolor.android.core.platform.data.entities.generated.message

import app.model2.CourseItem
import app.domain.message.Choice
import app.domain.message.Message2
import app.domain.message.MessageFolder
import app.audience.TargetIds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixnolor.android.core.platform.data.entities.generated.attachment.AttachmentJson
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageRecipientsJson
import kotlin.jvm.Transient

@JsonClass(generateAdapter = true)
class MessageJson: Message2 {

    /**
     * Stays 0 when the JSON has no "id".
     */
    @Json(name = "id")
    override var id: Int = 0

    @Json(name = "title")
    override var title: String? = null

    @Json(name = "body")
    override var body: String? = null

    @Json(name = "body_simplified")
    var bodySimplified: String? = null

    @Json(name = "viewed")
    var viewed: Boolean? = null

    @Json(name = "timestamp")
    override var timestamp: Int? = null

    @Json(name = "timestamp_formatted")
    var timestampFormatted: String? = null

    /**
     * Moshi skips this transient field in both reading and writing, so it is null after parsing
     * until code assigns it.
     */
    @Transient
    var localTag: String? = null

    @Json(name = "sender")
    internal var sender: MessageSenderJson? = null

    @Json(name = "recipients")
    internal var recipients: MessageRecipientsJson? = null

    @Json(name = "attachment")
    internal var attachment: AttachmentJson? = null

    @Json(name = "folder")
    override var folder: MessageFolder? = null

    /**
     * MessageSenderJson implements Choice, so this is null only when no sender was parsed.
     */
    override val choice: Choice?
        get() = sender as? Choice

    /**
     * Null both when recipients are absent and when their type does not implement TargetIds.
     */
    override val audience: TargetIds?
        get() = recipients as? TargetIds

    /**
     * Null both when there is no attachment and when its type does not implement CourseItem.
     */
    override val info: CourseItem?
        get() = attachment as? CourseItem

    /**
     * The simplified body is the summary, the viewed flag the active one, the formatted timestamp
     * the path and the local tag the subtitle.
     */
    override val summary: String?
        get() = bodySimplified

    override val active: Boolean?
        get() = viewed

    override val path: String?
        get() = timestampFormatted

    override val subtitle: String?
        get() = localTag
}
