/*
 * Switches the main tab area to the screen of a chosen tab index. The first call replaces the
 * given index with getInitialTabIndex(owner) and always navigates. Later calls navigate only when
 * the index differs from owner.state.selectedIndex.
 */
package app.course.permissions

import app.factory.CourseListProvider
import app.factory.DiscussionListProvider
import app.factory.MainTabsProvider
import app.factory.MessageListProvider
import app.factory.ProfileProvider
import app.factory.Screen
import app.factory.SearchProvider
import app.navigation2.BaseFragmentEntry
import app.navigation2.ContainedFragment
import com.ixnolor.android.application.R
import kotlin.jvm.internal.Lambda

class TabSelectionHandler(private val owner: MainTabsViewModel) : Lambda<Unit>(1), (Int) -> Unit {
    override fun invoke(p1: Int) {
        // Until the first call has completed, the caller's index is ignored.
        val selectedIndex = if (!owner.isInitialized) {
            getInitialTabIndex(owner)
        } else {
            p1
        }

        if (owner.state.selectedIndex != selectedIndex || !owner.isInitialized) {
            // The index is clamped into the visible tabs. With three tabs, 7 becomes 2 and -1
            // becomes 0. The unclamped value is still stored below.
            val index = if (selectedIndex < 0) 0 else selectedIndex
            val lastIndex = owner.visibleTabs.size - 1
            val safeIndex = if (index > lastIndex) lastIndex else index

            val tabScreen = owner.visibleTabs[safeIndex]
            // Any screen not listed falls back to the course list.
            val navEntry = when (tabScreen) {
                Screen.UNIFIED_SEARCH -> BaseFragmentEntry(Screen.UNIFIED_SEARCH, SearchProvider)
                Screen.MESSAGES -> BaseFragmentEntry(Screen.MESSAGES, MessageListProvider)
                Screen.DISCUSSIONS -> BaseFragmentEntry(Screen.DISCUSSIONS, DiscussionListProvider)
                Screen.PROFILE -> BaseFragmentEntry(Screen.PROFILE, ProfileProvider)
                else -> BaseFragmentEntry(Screen.COURSE_LIST, CourseListProvider)
            }

            // A failing forward call is swallowed, so the selected index is still recorded.
            runCatching {
                val containedFragment = ContainedFragment(Screen.MAIN_TABS, MainTabsProvider, R.id.dashboard_container)
                owner.router.forward(containedFragment, navEntry)
            }

            owner.state.selectedIndex = selectedIndex
        }

        owner.isInitialized = true
    }
}
