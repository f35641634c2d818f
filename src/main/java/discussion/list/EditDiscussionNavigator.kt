/*
 * Opens the discussion edit screen with an empty provider by pushing it onto the view model's
 * router; the Unit argument is ignored.
 */
package discussion.list

import app.factory.EmptyDiscussionEditProvider
import app.factory.Screen
import app.navigation2.BaseFragmentEntry

internal class EditDiscussionNavigator(
    private val viewModel: DiscussionListViewModel
) : (Unit) -> Unit {

    override fun invoke(value: Unit) {
        viewModel.router.push(
            BaseFragmentEntry(
                Screen.DISCUSSION_EDIT,
                EmptyDiscussionEditProvider
            )
        )
    }
}
