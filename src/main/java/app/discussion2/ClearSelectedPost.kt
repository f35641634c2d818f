/*
 * Clears the post stored in state for editing or deleting.
 */
package app.discussion2

class ClearSelectedPost(
    private val owner: DiscussionViewModel,
) : ((Unit) -> Unit) {

    override fun invoke(it: Unit) {
        owner.state.postToEditOrDelete = null
    }

}
