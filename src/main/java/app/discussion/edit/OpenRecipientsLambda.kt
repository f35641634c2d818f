package app.discussion.edit

import app.factory.Screen
import app.factory.SheetFactory
import app.navigation2.FragmentEntry

class OpenRecipientsLambda(private val viewModel: DiscussionPostViewModel) :
    Function1<Unit, Unit> {

    override fun invoke(byLifecycle: Unit) {
        viewModel.router.navigate(
            FragmentEntry(Screen.DISCUSSION_RECIPIENTS, SheetFactory)
        )
    }

}
