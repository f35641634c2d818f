package app.discussion2

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import app.discussion.DiscussionSummary
import app.factory.DiscussionProvider
import app.login.RecordingNavigator
import app.login.double
import app.navigation2.Navigator
import concurrent.schedulers.AuthRepository
import concurrent.schedulers.SchedulersImpl
import di.scheduleModule
import discussion.PlatformFixture
import discussion.awaitMain
import discussion.lastValue
import mediaui.BottomSheet
import mediaui.DurationFormatter
import mediaui.ImageLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiscussionSingleFragmentTest {

    private val platform = PlatformFixture()

    init {
        loadKoinModules(listOf(scheduleModule, module {
            single<Navigator> { RecordingNavigator() }
            single<AuthRepository> { SchedulersImpl() }
            single<BottomSheet.BottomSheetFactory> { double { _, _ -> error("no menu") } }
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
    fun aTopicOpensWithItsRepliesAndItsTitle() {
        val topic = platform.discussions.loadItems(301, true).lastValue().value!!
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = DiscussionProvider(DiscussionSummary(topic))() as DiscussionSingleFragment
        activity.supportFragmentManager.commitNow { add(android.R.id.content, screen) }

        awaitMain { screen.repliesAdapter.items.size == 3 }

        assertEquals(listOf(301, 401, 402), screen.repliesAdapter.items.map { it.viewModel.threadId })
        assertEquals("Introduce yourself", screen.toolbar.title)
    }
}
