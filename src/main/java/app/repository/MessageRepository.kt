package app.repository

import com.ixnolor.android.core.platform.data.entities.generated.message.MessageToSendJson
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageSearchRecipientsJson
import db.FolderItemSource
import folders.FolderStep
import functions.CacheCallbacks
import functions.CountStep
import functions.DeleteCallbacks
import functions.PostCallbacks
import functions.ResumeCallbacks
import functions.ValueMappers
import handlers.ResponseHandlers
import app.domain.message.Message2
import app.domain.message.MessageFolder
import operators.FetchResultStep
import operators.FetchStep
import recipients.MessageSearchRecipients
import remote.MessageApi
import util.nullable.OptionalResult
import server.ServerApi
import steps.MessageDeleteStep
import java.util.regex.Pattern

internal class MessageRepository
(
		private val serverAPI: ServerApi,
		private val dbMessages: FolderItemSource
) : MessageApi
{
		// resultHolder is shared by FetchStep, FetchResultStep and MessagesFetchStep, so the
		// network and database paths see the same message.
		override fun fetchMessages(userId: Int, live: Boolean): sl.j_2<OptionalResult<Message2>>
		{
				val resultHolder = on.v_2<Message2?>()
				val processing = on.r_2()
				val network = serverAPI.getMessage(userId)
						.k(FetchStep(resultHolder, this, userId), false, Int.MAX_VALUE)
				val networkResult = dm.e0_2(network, FetchResultStep(processing, resultHolder, 6))
				val database = dbMessages.observeMessage(MessageFolder.all, userId)
						.k(MessagesFetchStep(resultHolder, processing, live, networkResult), false, Int.MAX_VALUE)
				return if(live) sl.j_2.d(database, networkResult)
				else database
		}

		override fun searchRecipients(folder: MessageFolder, refresh: Boolean): sl.j_2<List<Message2>>
		{
				val processing = on.r_2()
				val messageResult = on.v_2<List<Message2>?>()
				// The all folder is fetched from the server as the inbox; only sent is requested
				// separately.
				val registered = when(folder)
				{
						MessageFolder.inbox, MessageFolder.all -> serverAPI.getMessages(MessageFolder.inbox)
						MessageFolder.sent -> serverAPI.getMessages(MessageFolder.sent)
				}.k(FolderStep(this, folder, 8), false, Int.MAX_VALUE)
				val networkResults = dm.c0_2(registered, CountStep(processing, 14))
				val db = dbMessages.observeFolder(folder)
						.k(SearchStep(messageResult, processing, refresh, networkResults), false, Int.MAX_VALUE)
				// When refresh is false, the database stream is returned, with network results
				// reached only through SearchStep. Either way, errors are handled by
				// ResumeCallbacks.
				return (if(refresh) sl.j_2.d(db, networkResults) else db)
						.h(ResumeCallbacks(this, 10), yl.a_2.d, yl.a_2.c, yl.a_2.c)
		}

		// Starts at 0 and is exposed as the same instance by unreadCount().
		private val unreadCount = om.a_2.I(0)

		// Removes every tag-like run between angle brackets; for example, "<b>Hi</b>" becomes
		// "Hi". A null body stays null. The pattern is compiled again for each message.
		fun stripHtml(messages: List<Message2>)
		{
				for(message in messages) message.updateBody(message.body()?.let {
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
						if(message.folder() != MessageFolder.inbox) return null
						count += if(message.read() == false) 1 else 0
				}
				return count
		}

		override fun sendMessage(message: MessageToSendJson): sl.j_2<Pair<Boolean, Int>> {
				return serverAPI.sendMessage(message)
						.k(PostCallbacks(this, 19), false, Int.MAX_VALUE)
		}

		override fun searchMessage(contact: String): sl.j_2<MessageSearchRecipients>
		{
				if(contact.isEmpty())return dm.x_2(MessageSearchRecipientsJson())

				val search = dm.y_2(serverAPI.searchMessageRecipients(contact), ResponseHandlers.recipientsResponse)

				return search
		}

		override fun markMessageRead(messageId: Int): sl.j_2<Boolean> {
				return serverAPI.markMessageRead(messageId)
						.o(ValueMappers.readResult)
						.t(yl.a_2.i_2(ReadFallback.instance))
		}

		override fun clearCache(): sl.j_2<Unit> = serverAPI.getMessages(MessageFolder.inbox)
			.k(CacheCallbacks(this, 15), false, Int.MAX_VALUE)

		override fun deleteMessage(messageId: Int): sl.j_2<Boolean>
		{
				// Delete callbacks run on the server result before MessageDeleteStep is applied
				// for this message id.
				return dm.e0_2(serverAPI.deleteMessage(messageId), DeleteCallbacks(this, 18))
						.k(MessageDeleteStep(this, messageId), false, Int.MAX_VALUE)
		}

		override fun unreadCount(): om.a_2<Int> = unreadCount
}
