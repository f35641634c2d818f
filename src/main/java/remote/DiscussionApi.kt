/*
 * Declares the discussion calls made against the remote side: fetching topics and replies, posting
 * and editing them, and subscription state. Most writes answer with a single Boolean. Post
 * payloads use the generated JSON entity types, while updates take course.model content types.
 */
package remote

import app.audience.TargetSelection
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionReplyToSendJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionTopicToPostJson
import course.model.ContentItem
import course.model.Span
import course.model.Topic
import util.nullable.OptionalResult
import io.reactivex.rxjava3.core.Observable

interface DiscussionApi {
    fun fetchTopics(params: Boolean): Observable<List<Topic>>
    fun updateSubscription(topicId: Int, subscribed: Boolean): Observable<Boolean>
    fun isSubscribed(topicId: Int): Observable<Boolean>
    fun deleteReply(topicId: Int): Observable<Boolean>
    /**
     * Emits a pair instead of a bare Boolean, unlike the other post and update calls.
     */
    fun postTopic(topic: DiscussionTopicToPostJson): Observable<Pair<Boolean, Int>>
    fun fetchDiscussion(params: String): Observable<TargetSelection>
    fun postReply(content: DiscussionReplyToSendJson): Observable<Boolean>
    fun updateReply(id: Int, params: ContentItem): Observable<Boolean>
    fun fetchReplies(recordId: Int, params: Boolean): Observable<OptionalResult<Topic?>>
    fun updateTopic(topicId: Int, content: Span): Observable<Boolean>
}
