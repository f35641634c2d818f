package remote

import app.audience.TargetSelection
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionReplyToSendJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionTopicToPostJson
import discussion.ContentItem
import discussion.Topic
import discussion.TopicUpdate
import util.nullable.OptionalResult
import stream.Flow2

/**
 * Discussion endpoints for topics, replies and subscriptions. Most write calls emit a Boolean.
 */
interface DiscussionApi {
    fun fetchTopics(params: Boolean): Flow2<List<Topic>>
    fun updateSubscription(topicId: Int, subscribed: Boolean): Flow2<Boolean>
    fun isSubscribed(topicId: Int): Flow2<Boolean>
    fun deleteReply(topicId: Int): Flow2<Boolean>
    /**
     * The pair holds a Boolean flag and an integer returned alongside it.
     */
    fun postTopic(topic: DiscussionTopicToPostJson): Flow2<Pair<Boolean, Int>>
    fun fetchDiscussion(params: String): Flow2<TargetSelection>
    fun postReply(content: DiscussionReplyToSendJson): Flow2<Boolean>
    fun updateReply(id: Int, params: ContentItem): Flow2<Boolean>
    /**
     * Emits an optional result per topic for the given record.
     */
    fun fetchReplies(recordId: Int, params: Boolean): Flow2<OptionalResult<Topic>>
    fun updateTopic(topicId: Int, content: TopicUpdate): Flow2<Boolean>
}
