package app.completion

import app.discussion2.DiscussionViewModel

/**
 * When sending succeeded, hands the updated id back under [DiscussionViewModel.RESULT_KEY]
 * and pops the screen
 */
internal class SuccessHandler(private val owner: CommentViewModel) : (Pair<Boolean, Int?>) -> Unit {
    override fun invoke(option: Pair<Boolean, Int?>) {
        val (success, updatedId) = option
        // Unsuccessful pairs, including the initial one from ReplySender, leave the screen open.
        if (success) {
            owner.router.run {
                // A null id still pops the screen but sets no result.
                if (updatedId != null) setResult(DiscussionViewModel.COMMENT_TAG, updatedId)
                pop()
            }
        }
    }
}
