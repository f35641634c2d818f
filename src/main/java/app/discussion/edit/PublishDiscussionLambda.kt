/*
 * Replaces the view model's state with a new State holding the post and discussion id. Fields such
 * as sheet and isBackButtonEnabled therefore go back to their defaults. It then derives the
 * starting visibility and audience.
 */
package app.discussion.edit

import adapter.click.RecipientItemViewModel
import app.audience.AudienceType
import app.discussion2.TopicMeta
import app.thread.item.ThreadItem

class PublishDiscussionLambda(
    private val viewModel: DiscussionEditFragment,
    private val post: ThreadItem?,
    private val discussionId: Int?
) : Function0<Unit> {
    override fun invoke() {
        viewModel.viewModel.state =
            DiscussionPostViewModel.State(postToEdit = post, discussionId = discussionId)

        // For an edited post, the first secondary link, tagged as a group, is used before the
        // first primary link, tagged as a course. The link objects are changed in place. A new
        // post gets TopicMeta(null, null).
        val arg: TopicMeta = viewModel.viewModel.state.postToEdit?.let { post ->
            val group = post.flags?.secondaryLinks?.firstOrNull()
            val meta = if (group != null) {
                group.audience = AudienceType.group
                group
            } else {
                post.flags?.primaryLinks?.firstOrNull()?.apply {
                    audience = (
                        AudienceType.course
                    )
                }
            }
            meta?.let { RecipientItemViewModel(it) }
        }.let {
            TopicMeta(viewModel.viewModel.state.postToEdit?.meta, it)
        }
        viewModel.viewModel.state.setVisibilityAndAudience(arg)
    }

}
