package app.repository

import com.ixnolor.android.core.platform.data.entities.generated.message.MessageToSendJson
import com.ixnolor.android.core.platform.data.entities.generated.message.MessageJson
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageSearchRecipientsJson
import com.ixnolor.android.core.platform.data.entities.generated.server.SimpleSuccessResponseJson
import app.audience.TargetSelection
import app.course.SurveyWriteHandler
import app.domain.message.Message2
import app.domain.message.MessageFolder
import app.source.FolderItemSource
import content.IxnoLorApi
import download.state.ApiError
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import remote.MessageApi
import util.nullable.OptionalResult
import java.util.regex.Pattern

internal class MessageRepository
(
		private val serverAPI: IxnoLorApi,
		val dbMessages: FolderItemSource
) : MessageApi
{
		// resultHolder is shared by FetchStep, FetchResultStep and MessagesFetchStep, so the
		// network and database paths see the same message.
		override fun fetchMessages(userId: Int, live: Boolean): Observable<OptionalResult<Message2?>>
		{
				val network = serverAPI.fetchMessageById(userId)
						.flatMap { message -> dbMessages.saveItem(message).map { OptionalResult<Message2?>(message) } }
				val database = dbMessages.listItems(MessageFolder.all, userId)
						.map { OptionalResult(it.firstOrNull()) }
				return if(live) Observable.concat(database, network)
				else database
		}

		override fun searchRecipients(folder: MessageFolder, refresh: Boolean): Observable<List<Message2>>
		{
				// The all folder is fetched from the server as the inbox; only sent is requested
				// separately.
				val registered = when(folder)
				{
						MessageFolder.inbox, MessageFolder.all -> serverAPI.fetchMessages(MessageFolder.inbox)
						MessageFolder.sent -> serverAPI.fetchMessages(MessageFolder.sent)
				}.flatMap { response ->
						// Messages are stripped of HTML and stored for the folder, which is then read back.
						val messages = response.messages.orEmpty()
						stripHtml(messages)
						dbMessages.replaceFolderItems(messages, folder).flatMap { dbMessages.listFolder(folder) }
				}
				val networkResults = registered
				val db = dbMessages.listFolder(folder)
				// When refresh is false, the database stream is returned, with network results
				// reached only when refreshing.
				return (if(refresh) Observable.concat(db, networkResults) else db)
		}

		// Starts at 0 and is exposed as the same instance by unreadCount().
		private val unreadCount = BehaviorSubject.createDefault(0)

		// Removes every tag-like run between angle brackets; for example, "<b>Hi</b>" becomes
		// "Hi". A null body stays null. The pattern is compiled again for each message.
		fun stripHtml(messages: List<MessageJson>)
		{
				for(message in messages) message.body = (message.body?.let {
						val pattern = Pattern.compile("<[^>]+>")
						val matcher = pattern.matcher(it)
						matcher.replaceAll("")
				})
		}

		// Unread count of an inbox-only list, or null if any message is from another folder
		fun countInboxUnread(messages: List<Message2>): Int?
		{
				// Only an explicit read() == false counts as unread, so a null read flag is not
				// counted. An empty list gives 0.
				var count = 0
				for(message in messages)
				{
						if(message.folder != MessageFolder.inbox) return null
						count += if(message.active == false) 1 else 0
				}
				return count
		}

		override fun sendMessage(message: MessageToSendJson): Observable<Pair<Boolean, Int>> {
				return serverAPI.sendMessage(message)
						.flatMap { result ->
								// Only a sent message is stored; its id comes back with true.
								val sent = result.message
								if (!result.success || sent == null) Observable.just(Pair(result.success, -1))
								else dbMessages.saveItem(sent).map { Pair(true, sent.id) }
						}
		}

		override fun fetchMessage(contact: String): Observable<TargetSelection>
		{
				if(contact.isEmpty())return Observable.just(MessageSearchRecipientsJson())

				val search = serverAPI.searchMessageRecipients(contact).map<TargetSelection> { it }

				return search
		}

		override fun markMessageRead(messageId: Int): Observable<Boolean> {
				// Reading the message's details marks it read on the server.
				return serverAPI.fetchMessageDetails(messageId)
						.map { true }
						.onErrorReturnItem(false)
		}

		override fun clearCache(): Observable<Unit> = serverAPI.fetchMessages(MessageFolder.inbox)
			.flatMap { response ->
				// A response without messages counts as an empty inbox; the unread count follows it.
				val messages = response.messages.orEmpty()
				stripHtml(messages)
				unreadCount.onNext(countInboxUnread(messages) ?: 0)
				dbMessages.replaceFolderItems(messages, MessageFolder.inbox)
			}

		override fun deleteMessage(messageId: Int): Observable<Boolean>
		{
				// Delete callbacks run on the server result before MessageDeleteStep is applied
				// for this message id.
				return serverAPI.deleteMessage(messageId)
						.onErrorReturn { error ->
								// A message the server no longer has counts as deleted.
								SimpleSuccessResponseJson().apply { success = (error as? ApiError.ServerError)?.code == 404 }
						}
						.flatMap(SurveyWriteHandler(this, messageId))
		}

		override fun unreadCount(): BehaviorSubject<Int> = unreadCount
}
