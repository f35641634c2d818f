/*
 * Builds a send request from a message-plus-reply body and returns the service's send stream as
 * (sent, id) pairs, tracked through the error and activity objects the constructor receives.
 */
package message

import app.rx.CounterState
import app.rx.ObservableStream
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageToSendRecipientsJson
import compose.MessageToSend
import koin.android.AndroidInstanceResolver
import app.rx.ErrorObservable
import app.rx.startWithElement
import app.rx.trackActivity
import app.rx.trackError

class SendReplyMapper(
    private val owner: MessageReplyViewModel,
    private val useCaseBinder: ErrorObservable,
    private val replyMapper: CounterState
) : (MessageReplyViewModel.MessageAndReplyBody) -> ObservableStream<AndroidInstanceResolver, Pair<Boolean, Int?>> {
    override fun invoke(messageAndReplyBody: MessageReplyViewModel.MessageAndReplyBody): ObservableStream<AndroidInstanceResolver, Pair<Boolean, Int?>> {
        val message = messageAndReplyBody.message
        val reply = messageAndReplyBody.reply
        // Every recipient field is set blank or false.
        val targetBundle = MessageToSendRecipientsJson().apply {
            instructorCourseIds = ""
            membersCourseIds = ""
            branchIds = ""
            groupIds = ""
            userIds = ""
            systemAdmins = false
            allUsers = false
        }
        // Only the first attachment is sent; with none, the file id is null.
        val file = reply.attachments.firstOrNull()
        val submission = MessageToSend(
            message.title,
            reply.text,
            file?.id,
            message.id,
            targetBundle
        )

        // Starts with (false, null), so a consumer such as the sent handler takes no action until
        // the service reports success.
        return owner.useCase.sendMessage(submission)
            .map<Pair<Boolean, Int?>> { it }
            .trackError(useCaseBinder)
            .trackActivity(replyMapper)
            .startWithElement(Pair(false, null))
    }
}
