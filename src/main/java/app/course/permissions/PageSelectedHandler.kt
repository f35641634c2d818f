/*
 * Moves tab selection to the given index. The previous tab is deselected only when it differs,
 * then the index is stored and selected, so choosing the same tab only selects it again.
 */
package app.course.permissions

class PageSelectedHandler(private val fragment: MainTabsFragment) : (Int) -> Unit {
    override fun invoke(int: Int) {
        val oldSelectedTab = fragment.selectedTab
        if (oldSelectedTab != int) {
            fragment.selectTab(oldSelectedTab, false)
        }
        fragment.selectedTab = int
        fragment.selectTab(int, true)
    }
}
