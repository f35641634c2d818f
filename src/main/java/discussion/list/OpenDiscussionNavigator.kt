/*
 * Pushes the single-discussion screen for the chosen summary onto the view model's router, then
 * returns that same summary unchanged, so a caller can pass it on.
 */
package discussion.list

import app.discussion.DiscussionSummary
import app.factory.DiscussionProvider
import app.factory.Screen
import app.navigation2.BaseFragmentEntry

internal class OpenDiscussionNavigator(
    private val viewModel: DiscussionListViewModel
) : (DiscussionSummary) -> DiscussionSummary {

    override fun invoke(value: DiscussionSummary): DiscussionSummary {
        viewModel.router.push(
            BaseFragmentEntry(
                Screen.DISCUSSION_SINGLE,
                DiscussionProvider(value)
            )
        )
        return value
    }
}
