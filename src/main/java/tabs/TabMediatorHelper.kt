/*
 * Connects a ViewPager2 of DownloadScreen pages to a TabLayout. attach sets the adapter and
 * registers a page callback. While the user drags or the pager settles, that callback finds the
 * page coming into view through the host fragment's child FragmentManager and hands it to
 * adapter.onFragmentAttached. On page selection, it has the adapter observe the new current page's
 * progress. A tab listener styles the titles and hides progress when a tab is reselected. Each
 * call registers another callback and listener, so it is meant to run once per pager.
 */
package tabs

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.findFragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixnolor.android.application.R
import app.course.download2.DownloadScreen
import androidx.fragment.app.Fragment
import app.util.getFragmentAt

class TabMediatorHelper {
    companion object {
        fun attach(
            viewPager: ViewPager2,
            adapter: TabPagerAdapter,
            tabLayout: TabLayout,
            validTabIndex: Int
        ) {
            viewPager.adapter = adapter

            val internalPageChangeCallback: ViewPager2.OnPageChangeCallback =
                object : ViewPager2.OnPageChangeCallback() {
                    // Starts at 0, which is ViewPager2.SCROLL_STATE_IDLE, so no page is reported
                    // before the first scroll state change.
                    var previousScrollState = 0

                    override fun onPageScrollStateChanged(state: Int) {
                        previousScrollState = state
                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                        // Nothing to do while the pager is idle.
                        if (previousScrollState == ViewPager2.SCROLL_STATE_IDLE) {
                            return
                        }

                        // Work out which page is coming into view.
                        var targetPosition = position
                        // When settling, ViewPager2 has already moved currentItem to the page it
                        // is settling on, so that page is the target.
                        if (previousScrollState != ViewPager2.SCROLL_STATE_DRAGGING) {
                            targetPosition = viewPager.currentItem
                        } else if (position == viewPager.currentItem) {
                            // An offset of zero means no second page is visible, and the last page
                            // has no next page to reveal.
                            if (!(positionOffset > 0f) || position >= adapter.itemCount - 1) {
                                return
                            }
                            targetPosition = position + 1
                        }

                        var fragmentManager: FragmentManager? = null
                        // findFragment throws when the pager is not inside a fragment's view. In
                        // that case the manager stays null and nothing is reported.
                        try {
                            fragmentManager = viewPager.findFragment<Fragment>().childFragmentManager
                        } catch (ignored: Throwable) {
                        }
                        if (fragmentManager == null) {
                            return
                        }
                        // If the page is not found or is not a DownloadScreen, nothing is
                        // reported.
                        val screen = viewPager.getFragmentAt(
                            targetPosition,
                            fragmentManager
                        ) as? DownloadScreen ?: return
                        // Runs on every scroll frame, so the same screen can be passed many times
                        // during one gesture.
                        adapter.onFragmentAttached?.invoke(screen)
                    }

                    override fun onPageSelected(position: Int) {
                        // The adapter's transaction callback may already have updated
                        // currentFragment. This call hooks up the current page's progress
                        // observation again.
                        adapter.updateCurrentFragment()
                    }
                }
            viewPager.registerOnPageChangeCallback(internalPageChangeCallback)

            // Highlights the selected tab's title and dims the unselected one.
            val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
                // Tapping the tab that is already selected hides the current page's progress.
                override fun onTabReselected(p0: TabLayout.Tab?) {
                    adapter.currentFragment?.get()?.hideProgress()
                }

                // Styling applies only when the tab's custom view is a TextView. Other tabs are
                // left as they are.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    (tab?.customView as? TextView)?.let { textView ->
                        textView.setTypeface(null, Typeface.BOLD)
                        textView.setTextColor(
                            ContextCompat.getColor(
                                textView.context,
                                R.color.text_color_dark
                            )
                        )
                    }
                }

                override fun onTabUnselected(p0: TabLayout.Tab?) {
                    (p0?.customView as? TextView)?.let { textView ->
                        textView.setTypeface(null, Typeface.NORMAL)
                        textView.setTextColor(
                            ContextCompat.getColor(
                                textView.context,
                                R.color.disabled
                            )
                        )
                    }
                }
            }

            // Styling follows tab selection, whether the user taps a tab or swipes the pager.
            tabLayout.addOnTabSelectedListener(tabSelectedListener)

            // The mediator keeps the tabs and pages in step: tab taps scroll the pager smoothly, and
            // the tabs are rebuilt from the adapter, named through TabConfigurator.
            TabLayoutMediator(
                tabLayout, viewPager, TabConfigurator(adapter, validTabIndex)
            ).attach()
        }
    }
}
