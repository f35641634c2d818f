/*
 * Serves message folders, single messages, the unread count and sending by forwarding calls to the
 * message API, with one read of the user feed before a message is fetched. sendMessage is the one
 * method with logic of its own: it copies an outgoing MessageToSend field by field into a
 * MessageToSendJson, recipients included, and hands that to the API. The other calls pass ids,
 * folders and the refresh flag through and return the API's Observables.
 */
package app.courses

import app.audience.TargetSelection
import app.domain.message.Message2
import app.domain.message.MessageFolder
import app.domain.message.OutgoingMessage
import util.nullable.OptionalResult
import app.session2.TestService
import com.ixnolor.android.core.platform.data.entities.generated.message.MessageToSendJson
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageToSendRecipientsJson
import compose.MessageToSend
import content.SessionState2
import remote.MessageApi
import io.reactivex.rxjava3.core.Observable
import remote.ReportApi

class MessagesRepositoryImpl(
    private val reachabilityManager: SessionState2,
    private val usersRepository: ReportApi,
    private val messagesRepository: MessageApi
) : TestService {

    override fun isCompleted(id: Int): Observable<Boolean> {
        return messagesRepository.deleteMessage(id)
    }

    override fun markMessageRead(id: Int): Observable<Boolean> {
        return messagesRepository.markMessageRead(id)
    }

    override fun fetchSchool(s: String): Observable<TargetSelection> {
        // Fetches the feed without refresh, then searches the recipients.
        return usersRepository.fetchFeed(false).take(1)
                .flatMap { messagesRepository.fetchMessage(s) }
    }

    override fun loadSections(folder: MessageFolder, refresh: Boolean): Observable<List<Message2>> {
        return messagesRepository.searchRecipients(
            folder,
            refresh
        )
    }

    override fun fetchMessages(
        id: Int,
        refresh: Boolean
    ): Observable<OptionalResult<Message2?>> {
        return messagesRepository.fetchMessages(id, refresh)
    }

    override fun sendMessage(message: OutgoingMessage): Observable<Pair<Boolean, Int>> {
        val json = MessageToSendJson()
        // Only MessageToSend is accepted; any other OutgoingMessage throws ClassCastException
        // here, before a request is made.
        val messageToSend = message as MessageToSend
        json.title = messageToSend.subject
        json.body = messageToSend.body
        json.attachment_id = messageToSend.attachment
        val recipients = messageToSend.recipients
        // Null recipients leave _recipients null; otherwise each recipient field is copied one for
        // one.
        val recipientsJson = if (recipients == null) {
            null
        } else {
            MessageToSendRecipientsJson().also {
                it.allUsers = recipients.allUsers
                it.userIds = recipients.userIds
                it.groupIds = recipients.groupIds
                it.branchIds = recipients.branchIds
                it.systemAdmins = recipients.systemAdmins
                it.instructorCourseIds = recipients.instructorCourseIds
                it.membersCourseIds = recipients.membersCourseIds
            }
        }
        json._recipients = recipientsJson
        json.reply_id = messageToSend.replyTo
        return messagesRepository.sendMessage(json)
    }

    /**
     * hide() wraps the stream so callers cannot cast it back to its source type, such as a
     * Subject, and push values into it.
     */
    override fun getCount(): Observable<Int> = messagesRepository.unreadCount().hide()
}
