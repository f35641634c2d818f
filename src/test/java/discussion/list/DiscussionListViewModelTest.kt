/*
 * Checks that the discussion list view model orders topics differently for each sort, using the
 * platform fixture's server store as the data source. The test adds a topic and three replies to
 * the store. It then asks the view model for each sort through the listed helper, which loads with
 * the reload and user-triggered flags set, waits on the main thread until the load completes, and
 * keeps the ids of the last emitted list. The fixture and Koin are stopped after each test so the
 * next one starts fresh.
 */
package discussion.list

import app.login.RecordingNavigator
import app.rx.CounterState
import app.rx.ErrorObservable
import concurrent.schedulers.SchedulersImpl
import discussion.PlatformFixture
import discussion.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.server.obj

@RunWith(RobolectricTestRunner::class)
class DiscussionListViewModelTest {

    private val platform = PlatformFixture()

    @After
    fun stop() {
        platform.stop()
        stopKoin()
    }

    /**
     * Only the last emitted list is returned, so any value emitted earlier, before completion, is
     * ignored.
     */
    private fun DiscussionListViewModel.listed(sort: DiscussionListViewModel.Sort): List<Int> {
        // As a tap on a sort option asks: reloaded from the platform.
        val params = DiscussionListViewModel.RefreshParams(reload = true, triggeredByUser = true, sort = sort)
        val loaded = loadDiscussions(params, ErrorObservable(), CounterState()).source.test()
        // assertComplete throws until the stream has finished, so wrapping it in runCatching turns
        // it into the polling condition for awaitMain.
        awaitMain { runCatching { loaded.assertComplete() }.isSuccess }
        return loaded.values().last().map { it.id }
    }

    @Test
    fun topicsAreListedInEachSortOrder() {
        val store = platform.server.store
        // A new topic with three fresh replies beside the seed's 301 (two replies long ago) and
        // 302 (none).
        val busy = (store.postTopic(platform.user, obj("title" to "Busy week", "description" to "<p>Plans</p>"))["discussion"] as Map<*, *>)["id"] as Int
        repeat(3) { store.reply(platform.user, busy, obj("reply_text" to "Reply $it")) }
        val viewModel = DiscussionListViewModel(platform.logger, SchedulersImpl(), RecordingNavigator(), platform.discussions)

        // Each sort keeps a different subset: Recent lists all three topics, MostActiveEver drops
        // 302, which has no replies, and MostRecentlyActive keeps only the topic with fresh
        // replies.
        assertEquals(listOf(busy, 302, 301), viewModel.listed(DiscussionListViewModel.Sort.Recent))
        assertEquals(listOf(busy, 301), viewModel.listed(DiscussionListViewModel.Sort.MostActiveEver))
        assertEquals(listOf(busy), viewModel.listed(DiscussionListViewModel.Sort.MostRecentlyActive))
    }
}
