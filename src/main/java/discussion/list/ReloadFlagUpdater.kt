/*
 * Stores a Boolean result as the view model's topic-deleted flag; results of other types, or a
 * cleared reference, change nothing.
 */
package discussion.list

import java.lang.ref.WeakReference

internal class ReloadFlagUpdater(
    private val discussionRef: WeakReference<DiscussionListViewModel>
) : (Any) -> Unit {

    override fun invoke(result: Any) {
        if (result is Boolean) {
            discussionRef.get()?.state?.topicDeleted = result
        }
    }
}
