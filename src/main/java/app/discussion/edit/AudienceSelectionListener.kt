/*
 * When the argument is a RecipientItemViewModel, sets the audience visibility with that recipient.
 * Any other argument is ignored, and nothing happens once the weakly held view model has been
 * collected.
 */
package app.discussion.edit

import adapter.click.RecipientItemViewModel
import app.discussion.model.TopicVisibility
import app.discussion2.TopicMeta
import java.lang.ref.WeakReference

class AudienceSelectionListener(private val viewModelRef: WeakReference<DiscussionPostViewModel>) :
    Function1<Any, Unit> {
    override fun invoke(it: Any) {
        (it as? RecipientItemViewModel)?.let {
            viewModelRef.get()?.apply {
                state.setVisibilityAndAudience(TopicMeta(TopicVisibility.audience, it))
            }
        }
    }
}
