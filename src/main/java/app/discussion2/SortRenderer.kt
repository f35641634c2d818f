/*
 * Shows the current sort by selecting one of the two menu buttons and setting the toolbar subtitle
 * to the matching label.
 */
package app.discussion2

import com.ixnolor.android.application.R

/**
 * Marks the chosen sort in the sort menu and names it under the title; both options are cleared
 * first, so exactly one is marked.
 */
class SortRenderer(
    private val owner: DiscussionSingleFragment,
) : ((DiscussionViewModel.Sort) -> Unit) {
    override fun invoke(sort: DiscussionViewModel.Sort) {
        val menu = owner.binding.menuSortPosts
        menu.sortRecentButton.isSelected = sort == DiscussionViewModel.Sort.Recent
        menu.sortMostLikesButton.isSelected = sort == DiscussionViewModel.Sort.MostLikes
        // The when covers both Sort values with no else branch, so a new value will not compile
        // until it has a label here.
        owner.toolbar.subtitle = owner.getString(
            when (sort) {
                DiscussionViewModel.Sort.Recent -> R.string.sorted_by_recent
                DiscussionViewModel.Sort.MostLikes -> R.string.sorted_by_most_likes
            }
        )
    }
}
