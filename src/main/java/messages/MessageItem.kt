package messages

import app.audience.TargetIds
import app.audience.toLabel
import app.domain.message.Message2
import app.domain.message.MessageFolder

/**
 * A [Message2] representation for use in the Messages UI.
 * Its fields can be changed without changing the wrapped message.
 */
class MessageItem(val message: Message2) {
    var dimmed: Boolean = false
    /**
     * These fields start from the message, but assigning to them never writes back to it.
     */
    var id: Int = message.id
    var title: String = message.title ?: ""
    var body: String = message.body() ?: ""

    init {
        // This runs during construction, after id, title and body are read and before the
        // remaining fields.
        message.markLoaded()
    }

    var flagged: Boolean = message.flagged() ?: false
    var timestamp: Int = message.timestamp ?: 0
    /**
     * A missing sender gives id 0 and empty name parts, so senderName becomes a single space.
     */
    var senderId: Int = message.choice()?.id ?: 0
    var senderFirstName: String = message.choice()?.firstName() ?: ""
    var senderLastName: String = message.choice()?.lastName() ?: ""
    var senderImageUrl: String = message.choice()?.imageUrl() ?: ""

    init {
        // The course id is read but not kept
        message.course()?.id
    }

    var contextTitle: String? = message.course()?.title
    var attachmentName: String? = message.course()?.subtitle
    /**
     * Falls back to "-" when the message has no target ids.
     */
    var sectionLabel: String = message.targetIds()?.toLabel() ?: "-"
    var recipient: TargetIds? = message.targetIds()
    var folder: MessageFolder = message.folder() ?: MessageFolder.inbox

    val senderName: String
        get() = "$senderFirstName $senderLastName"

    override fun equals(other: Any?): Boolean {
        // Items are equal when both message id and sender id match; all other fields are ignored.
        return if (other is MessageItem) id == other.id && senderId == other.senderId
        else false
    }
}
