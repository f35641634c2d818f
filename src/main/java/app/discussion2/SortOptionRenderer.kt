/*
 * Marks the chosen sort option in the sort menu and shows a matching subtitle on the toolbar.
 */
package app.discussion2

import com.ixnolor.android.application.R

class SortOptionRenderer(
    private val owner: DiscussionSingleFragment,
) : ((DiscussionViewModel.SortOrder) -> Unit) {

    override fun invoke(sortOrder: DiscussionViewModel.SortOrder) = owner.binding.let { binding ->
        binding.sortMenu.recent.isSelected = false
        binding.sortMenu.mostLikes.isSelected = false

        when (sortOrder) {
            DiscussionViewModel.SortOrder.Recent ->
                binding.sortMenu.recent.apply {
                    isSelected = true

                    binding.toolbar.subtitle = owner.getString(R.string.sorted_by_recent)
                }

            DiscussionViewModel.SortOrder.MostLikes ->
                binding.sortMenu.mostLikes.apply {
                    isSelected = true

                    binding.toolbar.subtitle = owner.getString(R.string.sorted_by_most_likes)
                }
        }

        // Makes the let block return Unit, matching the declared function type.
        Unit
    }

}
