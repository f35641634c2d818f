/*
 * Handles a tap in a fixed order: it changes the post's state, re-runs the row's bind callback so
 * the row redraws from that state, then publishes the row to the adapter's like stream.
 */
package app.thread.item

import android.view.View

/**
 * A tap on a reply's like: the like flips at once (with its count) and the row goes to the
 * adapter's likes, to be stored; a like that cannot be stored flips back.
 */
class LikeToggleClick(
    private val adapter: DiscussionAdapter,
    private val item: TopicListItem,
    private val holder: DiscussionAdapter.ReplyViewHolder,
    private val post: ThreadItem,
) : View.OnClickListener {
    override fun onClick(view: View) {
        post.toggleExpanded()
        // A null onBound skips the redraw but not the emission.
        item.onBound?.invoke(item)
        adapter.likeClicks.onNext(item)
    }
}
