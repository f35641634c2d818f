package app.discussion.edit

import app.discussion2.DiscussionRecipient
import app.discussion2.DiscussionViewModel
import app.login.RecordingNavigator
import app.rx.CounterState
import app.rx.ErrorObservable
import app.thread.item.ThreadItem
import course.model.Visibility
import discussion.PlatformFixture
import discussion.awaitMain
import discussion.lastValue
import discussion.list.DiscussionListViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiscussionPostViewModelTest {

    private val platform = PlatformFixture()
    private val router = RecordingNavigator()

    @After
    fun stop() {
        platform.stop()
        stopKoin()
    }

    private fun DiscussionPostViewModel.send(subject: String, body: String): Pair<Boolean, Int?>? {
        val sent = submitPost(PostViewState(subject, body), CounterState(), ErrorObservable()).test()
        awaitMain { sent.values().isNotEmpty() || runCatching { sent.assertComplete() }.isSuccess }
        return sent.values().lastOrNull()?.also { onPostSubmitted(it) }
    }

    private fun titles() = platform.discussions.loadEnrollments(true).lastValue().map { it.title }

    @Test
    fun aTopicIsCreatedAndEdited() {
        val creating = DiscussionPostViewModel(router, platform.discussions)
        creating.onVisibilitySelected(Visibility.public)

        val (created, id) = creating.send("Field trip", "<p>Who is coming?</p>")!!
        assertEquals(true, created)
        assertEquals(router.setResults.single(), DiscussionListViewModel.discussionListTag to id)
        assertEquals("Field trip", titles().first())

        val topic = platform.discussions.loadItems(id!!, true).lastValue().value!!
        val editing = DiscussionPostViewModel(router, platform.discussions).apply {
            state = DiscussionPostViewModel.State(postToEdit = ThreadItem(topic, (platform.user["id"] as Number).toInt(), null))
            state.setVisibilityAndAudience(DiscussionRecipient(Visibility.public, null))
        }
        assertEquals(true to id, editing.send("Field trip, day two", "<p>Bring lunch.</p>"))
        assertEquals(DiscussionViewModel.DISCUSSION_POST_TAG to id, router.setResults.last())
        assertEquals(2, router.pops)
        assertEquals("Field trip, day two", titles().first())
    }

    @Test
    fun aNewTopicWithoutSubjectIsRefused() {
        val viewModel = DiscussionPostViewModel(router, platform.discussions)
        viewModel.onVisibilitySelected(Visibility.public)
        val refusals = viewModel.refusals.test()
        val before = titles()

        assertEquals(null, viewModel.send("   ", "<p>Anyone?</p>"))

        refusals.assertValue(DiscussionPostViewModel.Refusal.SUBJECT_REQUIRED)
        assertEquals(before, titles())
        assertEquals(0, router.pops)
    }
}
