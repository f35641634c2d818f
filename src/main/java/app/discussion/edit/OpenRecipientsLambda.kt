/*
 * Pushes Screen.DISCUSSION_RECIPIENTS, built with SheetFactory, onto the view model's router. The
 * Unit argument is not used.
 */
package app.discussion.edit

import app.factory.Screen
import app.factory.SheetFactory
import app.navigation2.BaseFragmentEntry

class OpenRecipientsLambda(private val viewModel: DiscussionPostViewModel) :
    Function1<Unit, Unit> {

    override fun invoke(byLifecycle: Unit) {
        viewModel.router.push(
            BaseFragmentEntry(Screen.DISCUSSION_RECIPIENTS, SheetFactory)
        )
    }

}
