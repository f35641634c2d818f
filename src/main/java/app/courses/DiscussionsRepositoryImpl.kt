package app.courses

import content2.Item
import app.audience.Audience
import app.discussion.ContentItem
import app.discussion.ReplyDraft
import app.discussion.Topic
import app.json.toJson
import app.mapping.ItemMapper
import app.mapping.StateConverter
import util.nullable.OptionalResult
import app.session2.SessionRepository
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionReplyToSendJson
import content.SessionState2
import dm.y_2
import mapping.ResultMapper
import remote.DiscussionApi
import remote.ReportApi
import sl.j_2

/**
 * Session repository backed by the discussion and report APIs; most calls pass straight through.
 */
class DiscussionsRepositoryImpl(
    private val reachabilityManager: SessionState2,
    private val usersRepository: ReportApi,
    private val discussionsRepository: DiscussionApi
) : SessionRepository {

    override fun isSubscribed(id: Int): j_2<Boolean> {
        return discussionsRepository.isSubscribed(id)
    }

    override fun loadEnrollments(refresh: Boolean): j_2<List<Topic>> {
        // Maps each fetched topic with ItemMapper before returning it.
        return discussionsRepository.fetchTopics(refresh).o(ItemMapper)
    }

    override fun loadProfile(id: String): j_2<Audience> {
        // Wraps the discussion fetch and maps the result with ResultMapper.
        return y_2(discussionsRepository.fetchDiscussion(id), ResultMapper)
    }

    override fun updateStatus(id: Int, refresh: Boolean): j_2<Boolean> {
        return discussionsRepository.updateSubscription(id, refresh)
    }

    override fun loadItems(id: Int, refresh: Boolean): j_2<OptionalResult<Topic>> {
        return discussionsRepository.fetchReplies(id, refresh)
    }

    override fun loadSettings(refresh: Boolean): j_2<Item> {
        // Reads the report feed, converts it with StateConverter, then applies D(1) to the stream.
        return usersRepository.fetchFeed(refresh).o(StateConverter).D(1)
    }

    override fun applyChange(discussionTopicToPost: ContentItem): j_2<Pair<Boolean, Int>> {
        // The topic is turned into JSON before posting; the result pairs success with an int.
        var toJson = ContentItem.toJson(discussionTopicToPost)
        return discussionsRepository.postTopic(toJson)
    }

    override fun assignItem(id: Int, draft: ReplyDraft): j_2<Boolean> {
        return discussionsRepository.updateTopic(id, draft)
    }

    override fun removeItem(id: Int): j_2<Boolean> {
        return discussionsRepository.deleteReply(id)
    }

    override fun updateItem(id: Int, topic: ContentItem): j_2<Boolean> {
        return discussionsRepository.updateReply(id, topic)
    }

    override fun saveDraft(draft: ReplyDraft): j_2<Boolean> {
        // Built lazily as a lambda and called once at the post; only these four draft fields are
        // copied.
        val toJson = {
            DiscussionReplyToSendJson().also {
                with(it) {
                    discussionId = draft.discussionId
                    parentId = draft.parentId

                    attachmentId = draft.attachmentId
                    replyText = draft.replyText
                }
            }
        }
        return discussionsRepository.postReply(toJson())
    }
}
