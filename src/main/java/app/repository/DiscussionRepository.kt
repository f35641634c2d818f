/*
 * Serves discussions through the server API and mirrors some of the replies in the local
 * discussion source. Most calls just emit the server response's success flag. postTopic,
 * fetchReplies and fetchTopics store what the server returns, and updateSubscription stores the
 * like after the server call. fetchReplies and fetchTopics emit the stored data first and add the
 * network result only when their flag is set.
 */
package app.repository

import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionReplyToSendJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionTopicToPostJson
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageSearchRecipientsJson
import app.audience.TargetSelection
import app.util.MiscUtils
import content.IxnoLorApi
import course.model.ContentItem
import course.model.Span
import course.model.Topic
import io.reactivex.rxjava3.core.Observable
import remote.DiscussionApi
import source.DiscussionSource
import util.nullable.OptionalResult
import concurrent.schedulers.AuthRepository

internal class DiscussionRepository(private val schedulers: AuthRepository,
	private val serverAPI: IxnoLorApi,
	private val dbDiscussions: DiscussionSource
) : DiscussionApi
{
	override fun fetchDiscussion(query: String): Observable<TargetSelection>
	{
		// An empty query returns an empty recipients result without calling the server.
		if(query.isEmpty())return Observable.just(MessageSearchRecipientsJson())

		// The cast to TargetSelection only widens the emitted type.
		val search = serverAPI.fetchMessageRecipients(query).map<TargetSelection> { it }

		return search
	}

	override fun updateReply(topicId: Int, topic: ContentItem): Observable<Boolean>
	{
		val data = MiscUtils.toDiscussionTopicJson(ContentItem, topic)
		val post = serverAPI.updateDiscussion(topicId, data).map { it.success }
		return post
	}

	override fun isSubscribed(id: Int): Observable<Boolean> {
		return serverAPI.deleteDiscussion(id)
			.map { it.success }
	}

	// Work runs on the io scheduler, and the pair is delivered on the main scheduler.
	override fun postTopic(data: DiscussionTopicToPostJson): Observable<Pair<Boolean, Int>>
	{
		val posted = serverAPI.postDiscussionTopic(data)
			.subscribeOn(schedulers.io())
			.observeOn(schedulers.io())
		return posted.map { result ->
			// The posted topic is stored before its id is returned with true.
			val topic = result._discussion
			// A failure, or a success without a topic, gives -1 as the id; a success with no topic
			// gives (true, -1).
			if (!result.success || topic == null) Pair(result.success, -1)
			else Pair(true, topic.id).also { dbDiscussions.saveDiscussion(topic) }
		}
			.observeOn(schedulers.mainThread())
	}

	override fun postReply(topicId: DiscussionReplyToSendJson): Observable<Boolean> {
		return serverAPI.sendDiscussionReply(topicId).map { it.success }
	}

	override fun deleteReply(id: Int): Observable<Boolean> {
		return serverAPI.deleteDiscussion(id)
			.map { it.success }
	}

	// Failures of the network request are resumed with an empty result, so they do not end the
	// stream. When refresh is false, only the stored topic is read.
	override fun fetchReplies(topicId: Int, refresh: Boolean): Observable<OptionalResult<Topic?>>
	{
		// Each fetched topic is stored before it is emitted.
		val network = serverAPI.fetchDiscussion(topicId)
			.subscribeOn(schedulers.io())
			.observeOn(schedulers.io())
			.map { topic -> OptionalResult<Topic?>(topic).also { dbDiscussions.saveDiscussion(topic) } }
			.onErrorReturnItem(OptionalResult(null))
		// An empty stored list gives an empty OptionalResult.
		val db = dbDiscussions.getDiscussions(topicId)
			.subscribeOn(schedulers.io())
			.observeOn(schedulers.io())
			.map { OptionalResult(it.firstOrNull()) }
		// With refresh, the stored topic comes first and the server's follows, or an empty result
		// if the request failed.
		return if(refresh) Observable.concat(db, network) else db
	}

	override fun updateTopic(parent: Int, topic: Span): Observable<Boolean>
	{
		// The span's end is sent as the attachment id and its label as the reply text.
		val data = DiscussionReplyToSendJson().apply {
			discussionId = parent
			parentId = topic.parentId
			attachmentId = topic.end
			replyText = topic.label
		}
		return serverAPI.postDiscussionReply(parent, data).map { it.success }
	}

	// The like goes to the server, then is kept with the stored reply.
	override fun updateSubscription(topicId: Int, subscribe: Boolean): Observable<Boolean> = serverAPI.setSubscribed(topicId, subscribe)
		.flatMap { dbDiscussions.likeReply(topicId, subscribe) }.map { true }

	// The network request runs on the io scheduler. Its result replaces the stored topics.
	override fun fetchTopics(cache: Boolean): Observable<List<Topic>>
	{
		val network = serverAPI.fetchDiscussions()
			.observeOn(schedulers.io())
			.flatMap { response ->
				val topics: List<Topic> = response._discussions.orEmpty()
				dbDiscussions.syncDiscussions(topics).map { topics }
			}

		val db = getCachedTopics()

		// With cache set, the stored topics come first and the synced server list follows.
		return if(cache) Observable.concat(db, network) else db
	}

	// Also serves as the stored half of fetchTopics.
	fun getCachedTopics(): Observable<List<Topic>>
	{
		val entries = dbDiscussions.getAllDiscussions()
			.subscribeOn(schedulers.io())
			.observeOn(schedulers.io())
		return entries
	}
}
