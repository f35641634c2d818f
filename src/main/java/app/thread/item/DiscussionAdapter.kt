/*
 * Renders a discussion thread in a RecyclerView. Each TopicListItem in items becomes either a
 * topic row or a reply row depending on its type, and each row is filled from the ThreadItem it
 * carries. The view holders read the formatter and image loader injected through Koin. They send
 * user actions out through the adapter's PublishSubject fields, so actions leave the adapter as
 * stream events rather than through listeners set on it. Reply rows also store an onBound callback
 * on their item, so the like count can be redrawn without a full rebind.
 */
package app.thread.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import binder.ViewBinder
import app.audio.recorder.LinkClickMovementMethod
import app.ui.binding.DiscussionReplyBinding
import com.ixnolor.android.application.databinding.ItemDiscussionTopicBinding
import concurrent.schedulers.AuthRepository
import com.ixnolor.android.application.R
import mediaui.DurationFormatter
import mediaui.ImageLoader
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import course.model.Visibility as TopicMeta
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.disposables.Disposable

class DiscussionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {

    private val imageLoader by inject<ImageLoader>()

    private val dateFormatter by inject<DurationFormatter>()

    private val userRepository by inject<AuthRepository>()

    val profileClicks = PublishSubject.create<ThreadItem>()
    /**
     * Emits the pair (categoryDescription, categoryTitle) when a row's attachment view is clicked.
     */
    val linkClicks = PublishSubject.create<Pair<String, String>>()

    val replyClicks = PublishSubject.create<ThreadItem>()
    val itemClicks = PublishSubject.create<ThreadItem>()

    /**
     * The rows whose like was just toggled.
     */
    val likeClicks = PublishSubject.create<TopicListItem>()

    /**
     * Asks for the discussion to be loaded again.
     */
    val refreshStream = PublishSubject.create<Unit>()

    /**
     * Every adapter callback reads this list, and assigning it calls no notify method in this
     * class.
     */
    var items:List<TopicListItem> = emptyList()

    init {
        // With stable ids, RecyclerView matches rows across data changes by getItemId, so each
        // itemId in items must be unique.
        setHasStableIds(true)
        // Scroll state is restored only once the adapter reports at least one item, so a position
        // saved before a reload is applied after the items arrive.
        stateRestorationPolicy = StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun getItemId(position: Int): Long {
        // A position past the end yields -1 instead of throwing; for example, with two items,
        // position 5 gives -1.
        return items.getOrNull(position)?.itemId?.toLong() ?: -1L
    }

    override fun getItemViewType(position: Int): Int {
        // A missing position falls back to TYPE_TOPIC. Any other type value becomes a reply row in
        // onCreateViewHolder.
        return items.getOrNull(position)?.type ?: TYPE_TOPIC
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns TopicViewHolder or
        // ReplyViewHolder.
        val baseHolder = holder as BaseViewHolder
        items.getOrNull(position)?.let {
            baseHolder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only viewType 0 builds a topic row; every other value, such as 1 or 7, builds a reply
        // row.
        return if(viewType == TYPE_TOPIC){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_discussion_topic, parent, false)
            val binding = ItemDiscussionTopicBinding.bind(view)
            TopicViewHolder(binding)
        }else{
            val binding = DiscussionReplyBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.reusable_item_discussion_reply, parent, false)
            )
            ReplyViewHolder(binding)
        }
    }

    companion object {
        const val TYPE_TOPIC = 0
    }

    abstract class BaseViewHolder(binding: ViewBinder): RecyclerView.ViewHolder(binding.root) {
        abstract fun bind(item: TopicListItem)
    }

    /**
     * Being inner lets the holder use the adapter's injected services and emit on its subjects.
     */
    inner class ReplyViewHolder(private val binding: DiscussionReplyBinding): BaseViewHolder(binding) {
        private var attachmentDisposable: Disposable? = null
        override fun bind(item: TopicListItem) {
            val topicItem = item.viewModel
            imageLoader.display(topicItem.authorAvatarUrl, binding.avatar)

            binding.timestampText.text = dateFormatter.formatShortDuration(topicItem.createdAt.toLong())

            binding.userNameText.text = topicItem.authorName

            binding.bodyText.apply {
                text = HtmlCompat.fromHtml(topicItem.excerpt, 0)
                movementMethod = LinkClickMovementMethod()
            }

            val attachmentView = binding.attachmentView
            attachmentDisposable?.dispose()
            // The attachment appears only when categoryDescription is non-empty; GONE otherwise
            // makes the reply row collapse that space.
            if(topicItem.categoryDescription.isNotEmpty()) {
                attachmentView.visibility = View.VISIBLE
                attachmentView.name = topicItem.categoryTitle
                // A new subscription is added each time the row binds, including when a recycled
                // view is bound again.
                // The subscription of the previous bind is disposed first.
                attachmentDisposable = attachmentView.clickObservable.subscribe { linkClicks.onNext(Pair(topicItem.categoryDescription, topicItem.categoryTitle)) }
            } else {
                attachmentView.visibility = View.GONE
            }

            // likesText shows expandLevel as a plain number, and the button's checked state comes
            // from expanded.
            binding.likesText.text = topicItem.expandLevel.toString()

            binding.likesButton.apply {
                isChecked = topicItem.expanded
                // The listener receives the adapter, the list item, this holder and its ThreadItem
                // together.
                setOnClickListener(LikeToggleClick(this@DiscussionAdapter, item, this@ReplyViewHolder, topicItem))
            }

            // Whoever invokes this passes an item whose viewModel.expandLevel is written to
            // likesText. The checked state is taken from the topicItem captured at this bind, not
            // from the argument.
            item.onBound = {
                binding.likesText.text = it.viewModel.expandLevel.toString()
                binding.likesButton.isChecked = topicItem.expanded
            }

            val hasReply = topicItem.hasReplies()

            // The indicator and the like/reply group are mutually exclusive: a row with replies
            // shows the indicator and hides the group.
            binding.replyIndicator.visibility = if(hasReply) View.VISIBLE else View.GONE
            binding.likeAndReplyGroup.visibility = if(hasReply) View.GONE else View.VISIBLE
            // The divider shows when leadingCount is exactly one below trailingCount; for example,
            // 4 and 5 show it, while 5 and 5 hide it.
            binding.replyDivider.visibility = if(topicItem.leadingCount == topicItem.trailingCount - 1) View.VISIBLE else View.GONE

            binding.replyTextView.setOnClickListener(ReplyClick(this@DiscussionAdapter, topicItem, 0))

            binding.buttonMoreActions.apply {
                // The menu shows only for the user's own rows that are editable or archived; for
                // example, isMine true with isArchived true shows it, while isMine false always
                // hides it.
                visibility = if(topicItem.isMine && (topicItem.isEditable || topicItem.isArchived)) View.VISIBLE else View.GONE
                setOnClickListener(MoreActionsClick(this@DiscussionAdapter, topicItem, 0))
            }
        }
    }

    inner class TopicViewHolder(private val binding: ItemDiscussionTopicBinding): BaseViewHolder(binding) {
        private var attachmentDisposable: Disposable? = null
        override fun bind(item: TopicListItem) {
            val topicItem = item.viewModel
            imageLoader.display(topicItem.authorAvatarUrl, binding.avatar)

            binding.timeStamp.text = dateFormatter.formatShortDuration(topicItem.createdAt.toLong())

            binding.name.text = topicItem.authorName

            binding.title.text = topicItem.title

            binding.body.apply {
                text = HtmlCompat.fromHtml(topicItem.excerpt, 0)
                movementMethod = LinkClickMovementMethod()
            }

            val attachmentView = binding.discussionAttachmentView
            // As in the reply row, disposing first keeps a recycled view from emitting once per
            // past bind.
            attachmentDisposable?.dispose()
            if(topicItem.categoryDescription.isNotEmpty()) {
                attachmentView.visibility = View.VISIBLE
                attachmentView.name = topicItem.categoryTitle
                attachmentDisposable = attachmentView.clickObservable.subscribe { linkClicks.onNext(Pair(topicItem.categoryDescription, topicItem.categoryTitle)) }
            } else {
                // INVISIBLE keeps the attachment's space in the topic layout, unlike the reply
                // row, which uses GONE.
                attachmentView.visibility = View.INVISIBLE
            }

            binding.replies.text = topicItem.replyCount.toString()

            // The icon appears only when meta equals TopicMeta.private.
            binding.visibilityIcon.visibility = if (topicItem.meta == TopicMeta.private) View.VISIBLE else View.GONE

            binding.buttonMoreActions.apply {
                visibility = if(topicItem.isMine && (topicItem.isEditable || topicItem.isArchived)) View.VISIBLE else View.GONE
                setOnClickListener(TopicMoreActionsClick(this@DiscussionAdapter, topicItem, 0))
            }
        }
    }
}
