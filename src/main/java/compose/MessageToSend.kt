package compose

import app.domain.message.OutgoingMessage

/**
 * A new message or a reply as the message service sends it: the attachment is an uploaded file id,
 * replyTo the id of the message answered, recipients the ids it goes to.
 */
class MessageToSend(
    val subject: String,
    val body: String,
    val attachment: Int?,
    val replyTo: Int?,
    val recipients: MessageTargets?
) : OutgoingMessage

/**
 * The recipients of a message: comma-separated ids per kind, and the two whole-audience flags.
 */
class MessageTargets(
    val instructorCourseIds: String,
    val membersCourseIds: String,
    val branchIds: String,
    val groupIds: String,
    val userIds: String,
    val systemAdmins: Boolean,
    val allUsers: Boolean
)
