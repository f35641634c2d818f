/*
 * Opens the discussion edit screen through the view model's router for a post and a discussion id.
 */
package app.discussion2

import app.factory.DiscussionEditProvider as KfProviderWithId
import app.factory.Screen
import app.navigation2.BaseFragmentEntry
import app.thread.item.ThreadItem

class EditPostRequester(
    private val owner: DiscussionViewModel,
) : ((Pair<ThreadItem?, Int?>) -> Unit) {

    override fun invoke(it: Pair<ThreadItem?, Int?>) {
        // Throws NullPointerException if either pair value is null.
        owner.router.push(BaseFragmentEntry(Screen.DISCUSSION_EDIT, KfProviderWithId(it.first!!, it.second!!)))
    }

}
