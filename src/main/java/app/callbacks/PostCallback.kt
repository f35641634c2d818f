/*
 * Rebinds the row through its onBound only if the row's view model is still this same post object
 * (===); otherwise the row is left alone.
 */
package app.callbacks

import app.thread.item.ThreadItem
import app.thread.item.TopicListItem

/**
 * Once a like is stored, the row shows the post's like state and count again.
 */
class PostCallback(
    private val post: ThreadItem,
    private val item: TopicListItem,
) : (Boolean) -> Unit {
    override fun invoke(stored: Boolean) {
        if (item.viewModel === post) item.onBound?.invoke(item)
    }
}
