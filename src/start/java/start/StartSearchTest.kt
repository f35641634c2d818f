/*
 * Drives the search, profile and inbox screens of a signed-in learner end to end under
 * Robolectric. Each test starts the main activity afresh and reaches its screen through the main
 * tabs' toolbar. It then waits for the fragment to appear and reads or clicks its views by id.
 * RecyclerView rows are forced through measure and layout so their children exist when read.
 * Stored data is read back through stored, so a deletion is proved on the platform side and not
 * only in the list.
 */
package start

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.admin.statistics.AdminStatisticsFragment
import app.course.permissions.MainTabsFragment
import app.messages.InboxFragment
import app.profile.ProfileFragment
import app.search.SearchFragment
import com.google.android.material.tabs.TabLayout
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The search's empty state and recent searches, a learner's profile without the admin view, a message deleted, from the start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoLorApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartSearchTest : StartedApp() {

    /**
     * Every test signs in with the same learner account, and the null passed to startMain means no
     * link, so the app starts as from the launcher.
     */
    private fun linaSignedIn(): FragmentActivity = startMain(null).also { signIn(it, "lina", "lina-learns-2") }

    /**
     * Waits for the main tabs fragment to be attached before reaching its toolbar binding, whose
     * buttons switch between the main screens.
     */
    private fun tabs(activity: FragmentActivity) = await { find<MainTabsFragment>(activity) }.binding.toolbar

    /** The list's rows laid out, as shown. */
    private fun RecyclerView.rows(): List<View> {
        // An exact 1000 by 2000 measure followed by a layout makes the RecyclerView bind its rows
        // now. childCount then counts the rows that fit that area, not whatever an earlier pass
        // left.
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 2000)
        return (0 until childCount).map(::getChildAt)
    }

    @Test
    fun aSearchWithNoResultsShowsItsEmptyStateAndTheRecentSearchesAreKeptThenCleared() {
        val activity = linaSignedIn()
        tabs(activity).btnSearch.performClick()
        val search = await { find<SearchFragment>(activity) }.requireView()
        val bar = search.findViewById<EditText>(R.id.edit_search)
        val tabs = search.findViewById<TabLayout>(R.id.tab_layout)
        val titles = { (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() } }

        bar.setText("handbook")
        // Waiting for the files tab's count makes the first query's results arrive before the
        // second query replaces it, so both end up as recent searches.
        await { titles()[2] == "Files (1)" }
        bar.setText("xylophone")
        // Every tab title carries its result count in parentheses, so zero in all three means the
        // second query found nothing.
        await { titles() == listOf("Courses (0)", "Units (0)", "Files (0)") }
        // The courses tab shows that nothing was found.
        val empty = await { find<app.option.SearchResultsFragment>(activity)?.view?.findViewById<View>(R.id.error_title)?.parent as View? }
        await { empty.alpha == 1f }
        assertEquals(activity.getString(R.string.info_no_results), empty.findViewById<TextView>(R.id.error_title).text.toString())

        // With the bar cleared, both searches are listed (made within a second, they share their time).
        search.findViewById<View>(R.id.image_button_clear).performClick()
        val recent = search.findViewById<RecyclerView>(R.id.recycler_view)
        val title = { row: View -> row.findViewById<TextView>(R.id.title_text).text.toString() }
        val listed = { recent.rows().map(title) }
        val clearAll = search.findViewById<View>(R.id.view_clear_all)
        // Only the set is compared, since two searches with the same time leave the rows' order
        // open. The list and the clear-all view must both be shown, with exactly two rows.
        assertEquals(setOf("xylophone", "handbook"), await { listed().takeIf { recent.isShown && clearAll.isShown && it.size == 2 } }.toSet())

        // One cleared, then all.
        recent.rows().single { title(it) == "handbook" }.findViewById<View>(R.id.action_button).performClick()
        await { listed() == listOf("xylophone") }
        search.findViewById<View>(R.id.button_recent_searches_clear).performClick()
        await { listed().isEmpty() }
        // Once no recent searches remain, the clear-all view is hidden entirely, not just emptied.
        assertEquals(View.GONE, clearAll.visibility)
    }

    @Test
    fun aLearnersProfileOffersNoAdminView() {
        val activity = linaSignedIn()
        tabs(activity).btnProfile.performClick()
        // The profile is taken only once its view model holds permissions, so the admin button is
        // checked after they have loaded.
        val profile = await { find<ProfileFragment>(activity)?.takeIf { it.viewModel.lastProfile?.permissions != null } }

        assertEquals(View.GONE, profile.binding.adminViewButton.visibility)
        // Reached all the same, it opens nothing.
        profile.binding.adminViewButton.performClick()
        idle()
        assertNull(find<AdminStatisticsFragment>(activity))
    }

    @Test
    fun aMessageSwipedAwayInTheInboxIsDeletedOnThePlatformAndLeavesTheList() {
        val activity = linaSignedIn()
        tabs(activity).btnMessages.performClick()
        // The inbox is taken only when refreshing has stopped and messages are loaded. single() on
        // the rows then requires exactly one message.
        val inbox = await { find<InboxFragment>(activity)?.takeIf { !it.binding.swipeRefresh.isRefreshing && it.adapter.messages.isNotEmpty() } }
        val list = inbox.binding.recyclerMessages
        val row = list.rows().single()

        // A finger drawn from the row's right to its left.
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, at: Long) =
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + at, action, x, row.top + row.height / 2f, 0))
        touch(MotionEvent.ACTION_DOWN, 900f, 0)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, 900f - it * 90, it * 10L) }
        touch(MotionEvent.ACTION_UP, 0f, 110)

        @Suppress("UNCHECKED_CAST")
        await { (stored { folder(userForToken("key-lina-2")!!, false) }["messages"] as List<*>).isEmpty() }
        await { inbox.adapter.messages.isEmpty() && inbox.adapter.itemCount == 0 }
    }
}
