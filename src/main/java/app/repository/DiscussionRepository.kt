package app.repository

import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionReplyToSendJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionTopicAudienceOptionsJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionTopicToPostJson
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageSearchRecipientsJson
import app.repository.DiscussionsDbFilter
import discussions.ContentItem
import discussions.Topic
import discussions.TopicMeta
import functions.CacheCallbacks
import functions.ListMappers
import functions.NetworkCallbacks
import functions.PostCallbacks
import functions.ReplyStep
import functions.ResumeCallbacks
import functions.SearchMapper
import functions.StateMappers
import functions.SubscriptionMapper
import functions.UpdateReplyMapper
import functions.ValueMappers
import operators.SubscriptionStep
import operators.TopicResultStep
import recipients.MessageSearchRecipients
import remote.DiscussionApi
import util.nullable.OptionalResult
import concurrent.schedulers.AuthRepository
import server.ServerApi

internal class DiscussionRepository(private val schedulers: AuthRepository,
	private val serverAPI: ServerApi,
	private val dbDiscussions: DiscussionsDbFilter
) : DiscussionApi
{
	override fun fetchDiscussion(query: String): sl.j_2<MessageSearchRecipients>
	{
		// An empty query returns an empty recipients object without a network call.
		if(query.isEmpty())return dm.x_2(MessageSearchRecipientsJson())

		val search = dm.y_2(serverAPI.searchDiscussionRecipients(query), SearchMapper.recipients)

		return search
	}

	override fun updateReply(topicId: Int, topic: ContentItem): sl.j_2<Boolean>
	{
		// Copies the topic's fields into a post body. Audience options are copied only when the
		// topic has them.
		val data = DiscussionTopicToPostJson().apply {
			topicTitle = topic.getTitle()
			topicDescription = topic.getDescription()
			topicType = topic.topicType()
			topic.audienceOptions()?.let { bounds ->
				val discussionBounds = DiscussionTopicAudienceOptionsJson()
				discussionBounds.groupsOption = bounds.groupsOption()
				discussionBounds.groupsUserCanBrowse = bounds.groupsUserCanBrowse()
				audienceMode = audienceMode
				discussionBounds_ = discussionBounds
			}
			topicAllowedFileExtensions = topic.allowedFileExtensions()
		}
		val post = dm.y_2(serverAPI.updateTopic(topicId, data), UpdateReplyMapper.updated)
		return post
	}

	override fun isSubscribed(id: Int): sl.j_2<Boolean> {
		return serverAPI.isSubscribed(id)
			.o(SubscriptionMapper.subscribed)
	}

	override fun postTopic(data: DiscussionTopicToPostJson): sl.j_2<Pair<Boolean, Int>>
	{
		val posted = serverAPI.postTopic(data)
			.A(schedulers.io())
			.r(schedulers.io())
		return dm.y_2(posted, PostCallbacks(this, 18))
			.r(schedulers.mainThread())
	}

	override fun postReply(topicId: DiscussionReplyToSendJson): sl.j_2<Boolean> {
		return dm.y_2(serverAPI.postReply(topicId), StateMappers.replyPosted)
	}

	override fun deleteReply(id: Int): sl.j_2<Boolean> {
		return serverAPI.deleteReply(id)
			.o(StateMappers.replyDeleted)
	}

	// Failures of the network request are resumed by ResumeCallbacks, so they do not end the
	// stream. When refresh is false, the network stream is reached only through ReplyStep.
	override fun fetchReplies(topicId: Int, refresh: Boolean): sl.j_2<OptionalResult<Topic>>
	{
		val network = serverAPI.getTopic(topicId)
			.A(schedulers.io())
			.r(schedulers.io())
			.o(TopicResultStep(this, 11))
			.t(ResumeCallbacks(null, 9))
		val db = dbDiscussions.observeTopic(topicId)
			.A(schedulers.io())
			.r(schedulers.io())
			.k(ReplyStep(network, 15), false, Int.MAX_VALUE)
		return if(refresh) sl.j_2.d(db, network) else db
	}

	override fun updateTopic(parent: Int, topic: TopicMeta): sl.j_2<Boolean>
	{
		val data = DiscussionReplyToSendJson().apply {
			replyTitle = topic.replyTitle()
			replyDescription = topic.replyDescription()
			replyAllowedFileExtensions = topic.allowedFileExtensions()
			replyType = topic.replyType()
		}
		return dm.y_2(serverAPI.replyToTopic(parent, data), ValueMappers.replySent)
	}

	override fun updateSubscription(topicId: Int, subscribe: Boolean): sl.j_2<Boolean> = serverAPI.setSubscribed(topicId, subscribe)
		.k(SubscriptionStep(this, topicId, subscribe), false, Int.MAX_VALUE)

	// The network request runs on the io scheduler. Its result is cached through CacheCallbacks,
	// which shares the processing object with TopicsStep.
	override fun fetchTopics(cache: Boolean): sl.j_2<List<Topic>>
	{
		val processing = on.r_2()

		val network = serverAPI.getTopics()
			.r(schedulers.io())
			.k(NetworkCallbacks(this, 18), false, Int.MAX_VALUE)
			.s(CacheCallbacks(processing, 14))

		val db = getCachedTopics()
			.k(TopicsStep(processing, cache, network), false, Int.MAX_VALUE)

		// When cache is false, only the database stream is returned.
		return if(cache) sl.j_2.d(db, network) else db
	}

	fun getCachedTopics(): sl.j_2<List<Topic>>
	{
		val entries = dbDiscussions.observeTopics()
			.A(schedulers.io())
			.r(schedulers.io())
			.o(ListMappers.topics)
		return entries
	}
}
