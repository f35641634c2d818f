package com.ixnolor.android.core.platform.data.entities.generated.discussion

import com.squareup.moshi.JsonClass
import pi.ReplyToSend

@JsonClass(
    generateAdapter = true
)
/**
 * All fields default to null, so a missing JSON key leaves that field null rather than failing.
 */
class DiscussionReplyToSendJson (

    override var discussionId: Int? = null,
    override var parentId: Int? = null,
    override var attachmentId: Int? = null,
    override var replyText: String? = null

) : ReplyToSend
