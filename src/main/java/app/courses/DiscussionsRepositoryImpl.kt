/*
 * Serves discussion topics and replies by forwarding each call to the discussion API, plus one
 * read of the user feed from the report API. Most calls pass ids and the refresh flag straight
 * through and return the API's Observables as they are. Two write paths build a request body
 * first: applyChange converts the topic through MiscUtils, and saveDraft fills a reply body from a
 * Span. loadSettings alone is cut to its first emission.
 */
package app.courses

import content2.Item
import app.audience.TargetSelection
import app.util.MiscUtils
import course.model.ContentItem
import course.model.Span
import course.model.Topic
import util.nullable.OptionalResult
import app.session2.SessionRepository
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionReplyToSendJson
import content.SessionState2
import io.reactivex.rxjava3.core.Observable
import remote.DiscussionApi
import remote.ReportApi

class DiscussionsRepositoryImpl(
    private val reachabilityManager: SessionState2,
    private val usersRepository: ReportApi,
    private val discussionsRepository: DiscussionApi
) : SessionRepository {

    override fun markCompleted(id: Int): Observable<Boolean> {
        return discussionsRepository.isSubscribed(id)
    }

    override fun loadEnrollments(refresh: Boolean): Observable<List<Topic>> {
        return discussionsRepository.fetchTopics(refresh)
    }

    override fun loadProfile(id: String): Observable<TargetSelection> {
        return discussionsRepository.fetchDiscussion(id)
    }

    override fun updateStatus(id: Int, refresh: Boolean): Observable<Boolean> {
        return discussionsRepository.updateSubscription(id, refresh)
    }

    override fun loadItems(id: Int, refresh: Boolean): Observable<OptionalResult<Topic?>> {
        return discussionsRepository.fetchReplies(id, refresh)
    }

    override fun loadSettings(refresh: Boolean): Observable<Item> {
        // Reads the signed-in user once.
        return usersRepository.fetchFeed(refresh).take(1)
    }

    override fun applyChange(discussionTopicToPost: ContentItem): Observable<Pair<Boolean, Int>> {
        var toJson = MiscUtils.toDiscussionTopicJson(ContentItem, discussionTopicToPost)
        return discussionsRepository.postTopic(toJson)
    }

    override fun assignItem(id: Int, draft: Span): Observable<Boolean> {
        return discussionsRepository.updateTopic(id, draft)
    }

    override fun removeItem(id: Int): Observable<Boolean> {
        return discussionsRepository.deleteReply(id)
    }

    override fun updateItem(id: Int, topic: ContentItem): Observable<Boolean> {
        return discussionsRepository.updateReply(id, topic)
    }

    override fun saveDraft(draft: Span): Observable<Boolean> {
        // The body is built in a lambda that the call below invokes once. The Span's start becomes
        // discussionId, its end becomes attachmentId and its label becomes replyText.
        val toJson = {
            DiscussionReplyToSendJson().also {
                with(it) {
                    discussionId = draft.start
                    parentId = draft.parentId

                    attachmentId = draft.end
                    replyText = draft.label
                }
            }
        }
        return discussionsRepository.postReply(toJson())
    }
}
