/*
 * Shows the discussions tab, DiscussionListProvider, in a bare activity over a PlatformFixture and
 * checks the topics it loads from the server. The fixture starts the global Koin, so it must be
 * built before init adds the progress module and the UI doubles the fragment resolves. Answers
 * come on other threads, so the tests wait with awaitMain while the main looper is pumped.
 */
package discussion.list

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import androidx.recyclerview.widget.RecyclerView
import app.factory.DiscussionListProvider
import app.login.RecordingNavigator
import app.login.double
import app.navigation2.Navigator
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.ui.toolbar_top.ToolbarTop
import concurrent.schedulers.AuthRepository
import concurrent.schedulers.SchedulersImpl
import di.progressModule
import discussion.PlatformFixture
import discussion.awaitMain
import discussions.DiscussionPreviewAdapter
import mediaui.Dialog
import mediaui.DurationFormatter
import mediaui.ImageLoader
import mediaui.SheetController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.obj

@RunWith(RobolectricTestRunner::class)
class DiscussionListFragmentTest {

    /**
     * Declared before init, so the global Koin already exists when loadKoinModules adds to it.
     */
    private val platform = PlatformFixture()

    init {
        loadKoinModules(listOf(progressModule, module {
            single<Navigator> { RecordingNavigator() }
            single<AuthRepository> { SchedulersImpl() }
            // Each double answers every call with a fixed value: null from the dialog builder,
            // nothing from sheets and images, and now for every duration.
            single<Dialog.DialogBuilder> { double { _, _ -> null } }
            single<SheetController> { double { _, _ -> Unit } }
            single<ImageLoader> { double { _, _ -> Unit } }
            single<DurationFormatter> { double { _, _ -> "now" } }
        }))
    }

    @After
    fun stop() {
        platform.stop()
        stopKoin()
    }

    @Test
    fun theTabListsThePlatformsTopicsInTheSortTapped() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = DiscussionListProvider()
        activity.supportFragmentManager.commitNow { add(android.R.id.content, screen) }
        val list = screen.requireView().findViewById<RecyclerView>(R.id.discussions_recycler_view)
        val adapter = list.adapter as DiscussionPreviewAdapter

        // After tapping the most-active-ever sort, only topic 301 may be listed, and the toolbar
        // subtitle must name that sort.
        screen.requireView().findViewById<android.view.View>(R.id.sort_most_active_ever_button).performClick()
        awaitMain { adapter.discussions.isNotEmpty() }

        assertEquals(listOf(301), adapter.discussions.map { it.id })
        val toolbar = screen.requireView().findViewById<ToolbarTop>(R.id.toolbar_top)
        assertEquals(activity.getString(R.string.sorted_by_most_active_ever), toolbar.subtitle)
    }

    @Test
    fun theTabMadeAgainLaterLoadsTheTopicsAgain() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = DiscussionListProvider()
        activity.supportFragmentManager.commitNow { add(android.R.id.content, screen) }
        val adapter = screen.requireView().findViewById<RecyclerView>(R.id.discussions_recycler_view).adapter as DiscussionPreviewAdapter
        awaitMain { adapter.discussions.isNotEmpty() }
        val shown = adapter.discussions.size

        // Adds a topic on the server after the first load, so a second load shows one more.
        platform.server.store.postTopic(platform.user, obj("title" to "Later news", "description" to "<p>New</p>"))
        // A view made more than two seconds after the last load loads again.
        Thread.sleep(2100)
        activity.supportFragmentManager.commitNow { detach(screen) }
        activity.supportFragmentManager.commitNow { attach(screen) }

        // The timeout is swallowed so the size assertion reports the actual count instead of a
        // bare timed out.
        runCatching { awaitMain { adapter.discussions.size == shown + 1 } }
        assertEquals(shown + 1, adapter.discussions.size)
    }
}
