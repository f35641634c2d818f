/*
 * Serves as the strategy of a TabLayoutMediator, which calls onConfigureTab once for each page to
 * build that tab's view.
 */
package tabs

import android.view.Gravity
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Gives each tab a text view with the tab's title, in the given text appearance; the tab
 * listener restyles it when it is selected.
 */
class TabConfigurator(
    private val adapter: TabPagerAdapter,
    private val textAppearance: Int
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // tab.parent is asserted non-null, so the tab must already belong to a TabLayout when this
        // runs.
        tab.customView = TextView(tab.parent!!.context).apply {
            TextViewCompat.setTextAppearance(this, textAppearance)
            gravity = Gravity.CENTER
            // position must fall within adapter.tabs, or the lookup throws.
            text = adapter.tabs[position].title
        }
    }
}
