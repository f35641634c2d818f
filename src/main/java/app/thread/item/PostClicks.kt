/*
 * Click listeners that each publish the tapped post to one of the adapter's streams, leaving the
 * rest to that stream's subscribers. Reply taps go to replyClicks, and both menu taps go to
 * itemClicks, so a subscriber tells a topic from a reply only by the post it receives.
 */
package app.thread.item

import android.view.View

/**
 * A tap on "Reply" under a reply: a comment on that reply is to be written.
 */
class ReplyClick(
    private val adapter: DiscussionAdapter,
    private val post: ThreadItem,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(view: View) = adapter.replyClicks.onNext(post)
}

/**
 * A tap on a reply's menu button: its edit and delete menu is to be shown.
 */
class MoreActionsClick(
    private val adapter: DiscussionAdapter,
    private val post: ThreadItem,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(view: View) = adapter.itemClicks.onNext(post)
}

/**
 * A tap on the topic's menu button: its edit and delete menu is to be shown.
 */
class TopicMoreActionsClick(
    private val adapter: DiscussionAdapter,
    private val post: ThreadItem,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(view: View) = adapter.itemClicks.onNext(post)
}
