/*
 * Emits TopicVisibility.public into visibilitySelections each time it is called.
 */
package app.discussion.edit

import app.discussion.model.TopicVisibility

class PublicAudienceLambda(private val viewModel: DiscussionEditFragment) : Function0<Unit> {
    override fun invoke() {
        viewModel.visibilitySelections.accept(TopicVisibility.public)
    }
}
