/*
 * Holds a discussion reply's ids and text in nullable, mutable fields that default to null, and
 * exposes them through Span: start reads discussionId, end reads attachmentId and label reads
 * replyText.
 */
package com.ixnolor.android.core.platform.data.entities.generated.discussion

import com.squareup.moshi.JsonClass
import course.model.Span

@JsonClass(
    generateAdapter = true
)
class DiscussionReplyToSendJson (

    var discussionId: Int? = null,
    override var parentId: Int? = null,
    var attachmentId: Int? = null,
    var replyText: String? = null

) : Span {
    override val start: Int?
        get() = discussionId

    override val end: Int?
        get() = attachmentId

    override val label: String?
        get() = replyText
}
