package app.courses

import app.audience.Audience
import app.callbacks.FetchSchoolCallback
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
import remote.ReportApi
import sl.j_2

/**
 * Message service backed by the message and report APIs.
 */
class MessagesRepositoryImpl(
    private val reachabilityManager: SessionState2,
    private val usersRepository: ReportApi,
    private val messagesRepository: MessageApi
) : TestService {

    /**
     * Here "completed" means the message is deleted; the call goes to deleteMessage.
     */
    override fun isCompleted(id: Int): j_2<Boolean> {
        return messagesRepository.deleteMessage(id)
    }

    override fun markViewed(id: Int): j_2<Boolean> {
        return messagesRepository.markMessageRead(id)
    }

    override fun fetchSchool(s: String): j_2<Audience> {
        // Fetches the feed without refresh, then flat-maps it through the callback with no limit
        // on concurrency.
        return usersRepository.fetchFeed(false)
                .k(FetchSchoolCallback(this, s, 9), false, Int.MAX_VALUE)
    }

    override fun loadSections(folder: MessageFolder, refresh: Boolean): j_2<List<Message2>> {
        return messagesRepository.searchRecipients(
            folder,
            refresh
        )
    }

    override fun loadQuestions(
        id: Int,
        refresh: Boolean
    ): j_2<OptionalResult<Message2>> {
        return messagesRepository.fetchMessages(id, refresh)
    }

    override fun submitAnswer(message: OutgoingMessage): j_2<Pair<Boolean, Int>> {
        val json = MessageToSendJson()
        // Fails with a cast exception unless the message is a MessageToSend.
        val messageToSend = message as MessageToSend
        json.subject = messageToSend.subject
        json.body = messageToSend.body
        json.attachment = messageToSend.attachment
        val recipients = messageToSend.recipients
        // With no recipients, the JSON gets no recipient block at all.
        val recipientsJson = if (recipients == null) {
            null
        } else {
            MessageToSendRecipientsJson().also {
                it.everyone = recipients.everyone
                it.users = recipients.users
                it.groups = recipients.groups
                it.branches = recipients.branches
                it.courses = recipients.courses
                it.instructors = recipients.instructors
                it.learners = recipients.learners
            }
        }
        // Assigns options to itself, so any default in the new JSON stays as it is.
        json.options = json.options
        json.recipients = recipientsJson
        json.replyTo = messageToSend.replyTo
        return messagesRepository.sendMessage(json)
    }

    /**
     * Computed again on each read, so each access makes a new unread-count request.
     */
    override val count: j_2<Int>
        get() = messagesRepository.unreadCount().g()
}
