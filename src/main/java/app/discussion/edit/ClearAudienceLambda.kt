/*
 * Sets both the visibility and the audience in the state back to null; the Unit argument is not
 * used.
 */
package app.discussion.edit

import app.discussion2.TopicMeta

class ClearAudienceLambda(private val viewModel: DiscussionPostViewModel) : Function1<Unit, Unit> {

    override fun invoke(byLifecycle: Unit) {
        viewModel.state.setVisibilityAndAudience(TopicMeta(null, null))
    }

}
