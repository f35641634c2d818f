/*
 * Tests DiscussionViewModel on fixture topics: reply order for each sort, storing and keeping a
 * like, posting a reply through the comment chain and deleting a topic. viewModel() loads the
 * topic from the fixture's discussions and sets it as the state's summary before any stream runs.
 * rows() pushes one reloading RefreshParams into refreshStream and takes its last list, whose
 * first row is the topic and the rest its replies.
 */
package app.discussion2

import app.completion.CommentViewModel
import app.completion.ReplyMapper
import app.completion.ReplySender
import app.completion.SuccessHandler
import app.discussion.DiscussionSummary
import app.login.RecordingNavigator
import app.rx.CounterState
import app.rx.ErrorObservable
import app.thread.item.TopicListItem
import concurrent.schedulers.SchedulersImpl
import course.model.Topic
import discussion.PlatformFixture
import discussion.awaitMain
import discussion.lastValue
import io.reactivex.rxjava3.core.Observable
import message.TextSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.server.obj

@RunWith(RobolectricTestRunner::class)
class DiscussionViewModelTest {

    private val platform = PlatformFixture()
    private val router = RecordingNavigator()

    @After
    fun stop() {
        platform.stop()
        stopKoin()
    }

    private fun topic(id: Int): Topic {
        return platform.discussions.loadItems(id, true).lastValue().value!!
    }

    private fun viewModel(topicId: Int) = DiscussionViewModel(platform.logger, SchedulersImpl(), router, platform.discussions).apply {
        state.discussion = DiscussionSummary(topic(topicId))
    }

    private fun DiscussionViewModel.rows(sort: DiscussionViewModel.Sort): List<TopicListItem> {
        return refreshStream(Observable.just(DiscussionViewModel.RefreshParams(reload = true, sort = sort))).lastValue()
    }

    private val TopicListItem.text get() = viewModel.excerpt

    @Test
    fun aTopicIsShownWithItsRepliesInEachSortOrder() {
        // 401 and its comment 402 are from long ago; a newer reply to the topic follows them.
        platform.server.store.reply(platform.user, 301, obj("reply_text" to "<p>Fresh news</p>", "parent_id" to 0))
        val viewModel = viewModel(301)

        val recent = viewModel.rows(DiscussionViewModel.Sort.Recent)
        // Only the topic row has a title; reply rows have empty ones.
        assertEquals(listOf("Introduce yourself", "", "", ""), recent.map { it.viewModel.title })
        // In recent order the newly written reply comes first, ahead of 401 and its comment 402.
        assertEquals(listOf("Fresh news", "Hello, I am Lina.", "Welcome, Lina!"), recent.drop(1).map { it.text })
        // Without likes the replies keep the order they were written in, each with its comments.
        val mostLikes = viewModel.rows(DiscussionViewModel.Sort.MostLikes)
        assertEquals(listOf("Hello, I am Lina.", "Welcome, Lina!", "Fresh news"), mostLikes.drop(1).map { it.text })
    }

    @Test
    fun aLikeIsStoredAndOneThatCannotBeStoredIsTakenBack() {
        val viewModel = viewModel(301)
        val reply = viewModel.rows(DiscussionViewModel.Sort.Recent)[1]

        reply.viewModel.toggleExpanded()
        // Expanding and running LoadPostDetails stores the reply 401 as enabled with group id 1,
        // and it stays expanded at level 1.
        LoadPostDetails(viewModel)(reply).source.test().also { awaitMain { it.values().isNotEmpty() } }
        val stored = platform.stored.getDiscussions(301).lastValue().single().children!!.first { it.id == 401 }
        assertEquals(true to 1, stored.isEnabled to stored.groupId)
        assertTrue(reply.viewModel.expanded)
        assertEquals(1, reply.viewModel.expandLevel)

        // With likeFails set, the second toggle cannot be stored, and the reply still ends
        // expanded at level 1.
        platform.discussions.likeFails = true
        reply.viewModel.toggleExpanded()
        LoadPostDetails(viewModel)(reply).source.test().also { awaitMain { it.values().isNotEmpty() } }
        assertTrue(reply.viewModel.expanded)
        assertEquals(1, reply.viewModel.expandLevel)
    }

    @Test
    fun aReplyIsPostedToTheTopic() {
        val viewModel = viewModel(301)
        val topicRow = viewModel.rows(DiscussionViewModel.Sort.Recent).first()
        val comments = CommentViewModel(router, platform.discussions).apply {
            // The comment view model works on the same discussion, with the topic row as the post
            // being replied to.
            state.discussion = viewModel.state.discussion
            state.reply = topicRow.viewModel
        }

        // ReplyMapper turns text without attachments into the reply, ReplySender posts it, and
        // SuccessHandler then sets the COMMENT_TAG result and pops the screen.
        val reply = ReplyMapper(comments)(TextSource("<p>Count me in</p>", emptyList())).value!!
        val sent = ReplySender(comments, CounterState(), ErrorObservable())(reply).source.test()
        awaitMain { sent.values().isNotEmpty() }
        SuccessHandler(comments)(sent.values().last())

        assertEquals(listOf(DiscussionViewModel.COMMENT_TAG to 301), router.setResults)
        assertEquals(1, router.pops)
        val rows = viewModel.rows(DiscussionViewModel.Sort.Recent)
        // Reloading shows the new reply first in recent order.
        assertEquals("Count me in", rows[1].text)
    }

    @Test
    fun aDeletedTopicIsGoneFromThePlatform() {
        val viewModel = viewModel(302)
        val topicRow = viewModel.rows(DiscussionViewModel.Sort.Recent).first()

        // postStream with the topic row deletes topic 302; the first part of its result reports
        // success, and the topic is then gone from the enrollments.
        assertTrue(viewModel.postStream(Observable.just(topicRow.viewModel)).lastValue().first)
        assertFalse(platform.discussions.loadEnrollments(true).lastValue().any { it.id == 302 })
    }
}
