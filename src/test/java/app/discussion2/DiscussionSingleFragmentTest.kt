/*
 * Shows DiscussionSingleFragment for a fixture topic in a FragmentActivity and checks its replies
 * and title. It also checks that the post menu opens in the app's bottom sheet and is dismissed by
 * the sheet's close button. The init block adds the navigator, schedulers, sheet factory and proxy
 * doubles to Koin. The SheetController double records each setLoading argument so tests can follow
 * the sheet opening and closing. awaitFrames advances the looper in 16 ms frames because the sheet
 * animates.
 */
package app.discussion2

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import app.discussion.DiscussionSummary
import app.factory.DiscussionProvider
import app.login.RecordingNavigator
import app.login.double
import app.navigation2.Navigator
import com.ixnolor.android.application.R
import concurrent.schedulers.AuthRepository
import concurrent.schedulers.SchedulersImpl
import di.SheetViewDef
import di.def
import di.scheduleModule
import discussion.PlatformFixture
import discussion.awaitMain
import discussion.lastValue
import mediaui.BottomSheet
import mediaui.DurationFormatter
import mediaui.ImageLoader
import mediaui.SheetController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DiscussionSingleFragmentTest {

    private val platform = PlatformFixture()

    /** What the sheet told the rating prompt: true while a sheet shows, false once it is dismissed. */
    private val sheetLoading = mutableListOf<Boolean>()

    init {
        // Runs after the platform fixture above is created, since property initialisers and init
        // blocks run in declaration order.
        loadKoinModules(listOf(scheduleModule, module {
            single<Navigator> { RecordingNavigator() }
            single<AuthRepository> { SchedulersImpl() }
            single<BottomSheet.BottomSheetFactory>(definition = def(SheetViewDef))
            // Every other SheetController call returns Unit and is ignored.
            single<SheetController> { double { method, args -> if (method == "setLoading") sheetLoading.add(args[0] as Boolean); Unit } }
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
        // DiscussionProvider builds the screen for the topic's summary, which is cast to reach its
        // adapter and toolbar.
        val screen = DiscussionProvider(DiscussionSummary(topic))() as DiscussionSingleFragment
        activity.supportFragmentManager.commitNow { add(android.R.id.content, screen) }

        // Three rows: the topic 301 followed by 401 and 402.
        awaitMain { screen.repliesAdapter.items.size == 3 }

        assertEquals(listOf(301, 401, 402), screen.repliesAdapter.items.map { it.viewModel.threadId })
        assertEquals("Introduce yourself", screen.toolbar.title)
    }

    @Test
    fun thePostMenuOpensInTheAppSheetAndItsCloseButtonDismissesIt() {
        val topic = platform.discussions.loadItems(301, true).lastValue().value!!
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = DiscussionProvider(DiscussionSummary(topic))() as DiscussionSingleFragment
        activity.supportFragmentManager.commitNow { add(android.R.id.content, screen) }

        screen.showPostMenu(null)
        // A single true means the sheet has started showing and not yet been dismissed.
        awaitFrames { sheetLoading == listOf(true) }

        val sheet = activity.findViewById<View>(R.id.programmatically_generated_sheet).findViewById<View>(R.id.container)
        // The menu is the first child of the sheet's scroll content and must offer both edit and
        // delete.
        val menu = activity.findViewById<LinearLayout>(R.id.scroll_content).getChildAt(0)
        assertTrue(screen.postMenu!!.isShowing && sheet.visibility == View.VISIBLE)
        assertTrue(menu.findViewById<View>(R.id.button_edit) != null && menu.findViewById<View>(R.id.button_delete) != null)

        activity.findViewById<View>(R.id.button_close_sheet).performClick()
        // The close click reports false once the dismiss runs through its frames.
        awaitFrames { sheetLoading == listOf(true, false) }

        assertEquals(View.GONE, sheet.visibility)
        assertEquals(false, screen.postMenu!!.isShowing)
    }

    /** Runs the main looper frame by frame (the sheet's animations run on frames) until done holds. */
    private fun awaitFrames(done: () -> Boolean) {
        // 600 frames of 16 ms give about 9.6 s of looper time before the final check fails with
        // "timed out".
        repeat(600) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        check(done()) { "timed out" }
    }
}
