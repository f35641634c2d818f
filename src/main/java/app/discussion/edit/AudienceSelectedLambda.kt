/*
 * Applies the chosen visibility to the view model's state and sets the audience to null, so any
 * earlier recipient is dropped.
 */
package app.discussion.edit

import app.discussion.model.TopicVisibility
import app.discussion2.TopicMeta

class AudienceSelectedLambda(private val viewModel: DiscussionPostViewModel) :
    Function1<TopicVisibility, Unit> {

    override fun invoke(audience: TopicVisibility) {
        viewModel.state.setVisibilityAndAudience(TopicMeta(audience, null))
    }

}
