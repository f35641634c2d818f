/*
 * Saves an Int result as the view model's created-discussion id; results of other types, or a
 * cleared reference, change nothing.
 */
package discussion.list

import java.lang.ref.WeakReference

internal class DiscussionIdUpdater(
    private val discussionRef: WeakReference<DiscussionListViewModel>
) : (Any) -> Unit {

    override fun invoke(result: Any) {
        if (result is Int) {
            discussionRef.get()?.state?.discussionCreatedId = result
        }
    }
}
