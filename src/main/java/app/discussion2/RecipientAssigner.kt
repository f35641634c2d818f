/*
 * When invoked, stores the given discussion summary as the current discussion in the fragment view
 * model's state.
 */
package app.discussion2

import app.discussion.DiscussionSummary

class RecipientAssigner(
    private val session: DiscussionSingleFragment, private val recipient: DiscussionSummary
) : Function0<Unit> {
    override fun invoke() {
        session.viewModel.state.discussion = recipient
    }
}
