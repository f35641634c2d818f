package compose

import app.domain.message.OutgoingMessage
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageToSendRecipientsJson

/**
 * A message written to be sent: its subject, body, attachment, the message it replies to and who
 * it goes to.
 */
class MessageToSend(
    val subject: String,
    val body: String,
    val attachment: Int?,
    val replyTo: Int?,
    val recipients: MessageToSendRecipientsJson?,
) : OutgoingMessage
