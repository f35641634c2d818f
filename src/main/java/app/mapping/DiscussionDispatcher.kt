/*
 * A flatMap step from a loaded topic to its list rows. It fetches the signed-in user's profile
 * through the injected IxnoLorApi and switches to the main thread. There it builds the rows for
 * that user's id and stores them in viewModel.posts before emitting them.
 */
package app.mapping

import app.discussion2.DiscussionViewModel
import app.thread.item.ThreadItem
import app.thread.item.TopicListItem
import content.IxnoLorApi
import course.model.Topic
import io.reactivex.rxjava3.core.Observable
import app.platform.Platform
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import util.nullable.OptionalResult

/**
 * Turns a loaded topic into the rows of the single-discussion list: one topic row (id -1, type 1),
 * then one row (type 2) per reply, its group's index as id, and every row of a group carrying the
 * timestamp and like count of the group's first reply, by which the groups are sorted. The rows are
 * made for the signed-in user, so that their own posts can be edited. A missing topic, or an empty
 * group, gives an empty list; the view model keeps the list it returns.
 */
class DiscussionDispatcher(
    private val viewModel: DiscussionViewModel,
) : (OptionalResult<Topic?>) -> Observable<List<TopicListItem>>, KoinComponent {

    /**
     * Resolved lazily on first use, from the container that getKoin returns.
     */
    private val api: IxnoLorApi by inject()

    /**
     * The client is the platform container's.
     */
    override fun getKoin(): Koin = Platform.koinInstance.koin

    override fun invoke(result: OptionalResult<Topic?>): Observable<List<TopicListItem>> =
        api.fetchUserProfile()
            .observeOn(viewModel.schedulers.mainThread())
            .map { user -> rows(result.value, user.id).also { viewModel.posts = it } }

    private fun rows(topic: Topic?, accountId: Int): List<TopicListItem> {
        // Without a topic the rows are empty, and that empty list still replaces viewModel.posts.
        topic ?: return emptyList()
        val groups = topic.childGroups
        val topicItem = ThreadItem(topic, accountId, groups.size)
        // The topic row takes its sort values from the topic item itself, not from any reply.
        val rows = arrayListOf(TopicListItem(-1, topicItem, 1, topicItem.createdAt, topicItem.expandLevel))
        groups.forEachIndexed { index, group ->
            val first = group.firstOrNull() ?: return emptyList()
            // position is the reply's index within its group. Groups [[r1,r2],[r3]] give the topic
            // row, then (0,r1), (0,r2) and (1,r3), the first two carrying r1's timestamp and
            // sortOrder (0 when null).
            group.forEachIndexed { position, reply ->
                rows += TopicListItem(index, ThreadItem(reply, position, group.size, accountId), 2,
                    first.timestamp ?: 0, first.sortOrder ?: 0)
            }
        }
        return rows
    }
}
