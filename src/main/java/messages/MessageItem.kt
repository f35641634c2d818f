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
    var body: String = message.body ?: ""

    var flagged: Boolean = message.active ?: false
    var timestamp: Int = message.timestamp ?: 0
    /**
     * A missing sender gives id 0 and empty name parts, so senderName becomes a single space.
     */
    var senderId: Int = message.choice?.id ?: 0
    var senderFirstName: String = message.choice?.getName() ?: ""
    var senderLastName: String = message.choice?.lastName ?: ""
    var senderImageUrl: String = message.choice?.avatar ?: ""

    init {
        // The attachment id is read but not kept
        message.info?.id
    }

    var contextTitle: String? = message.info?.title
    var attachmentName: String? = message.info?.subtitle
    /**
     * Falls back to "-" when the message has no target ids.
     */
    var sectionLabel: String = message.audience?.toLabel() ?: "-"
    var recipient: TargetIds? = message.audience
    var folder: MessageFolder = message.folder ?: MessageFolder.inbox

    val senderName: String
        get() = "$senderFirstName $senderLastName"

    override fun equals(other: Any?): Boolean {
        // Items are equal when both message id and sender id match; all other fields are ignored.
        return if (other is MessageItem) id == other.id && senderId == other.senderId
        else false
    }
}
