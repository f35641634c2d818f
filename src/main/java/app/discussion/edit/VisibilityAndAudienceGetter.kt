/*
 * Returns the state's current visibility and audience. It reads viewModel.state on each call, so a
 * State that was replaced is picked up.
 */
package app.discussion.edit

import app.discussion2.TopicMeta

class VisibilityAndAudienceGetter(private val viewModel: DiscussionPostViewModel) :
    Function1<Unit, TopicMeta> {

    override fun invoke(byLifecycle: Unit): TopicMeta {
        return viewModel.state.getVisibilityAndAudience()
    }

}
