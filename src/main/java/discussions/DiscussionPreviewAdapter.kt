/*
 * RecyclerView adapter that renders DiscussionSummary rows and publishes taps on clickSubject.
 * Each row gets avatar, reply count, author and relative time, title, latest-reply line and two
 * icons. A pending highlight id causes the matching row to fade in once, when it is bound.
 * Formatter and image loader come from Koin on first use.
 */
package discussions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.discussion.DiscussionSummary
import course.model.Visibility as TopicMeta
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.ItemDiscussionPreviewBinding
import mediaui.DurationFormatter
import mediaui.ImageLoader
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import io.reactivex.rxjava3.subjects.PublishSubject

class DiscussionPreviewAdapter : RecyclerView.Adapter<DiscussionPreviewAdapter.DiscussionViewHolder>(),
    KoinComponent {
    /**
     * A plain var: assigning it does not notify the adapter, so callers must issue the notify
     * calls themselves.
     */
    var discussions: List<DiscussionSummary> = emptyList()
    private val imageLoader: ImageLoader by lazy { get() }
    private val dateFormatter: DurationFormatter by lazy { get() }
    /**
     * A PublishSubject, so subscribers receive only the clicks that happen after they subscribe.
     */
    val clickSubject = PublishSubject.create<DiscussionSummary>()
    /**
     * Cleared after the matching row is bound, so each assignment flashes at most once.
     */
    var pendingHighlightId: Int? = null

    init {
        setHasStableIds(true)
        // Stable ids come from discussion ids; restoration of saved scroll state waits until the
        // list has items.
        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }

    override fun getItemCount(): Int = discussions.size

    /**
     * Returns -1 for positions outside the list, so a stale position cannot throw.
     */
    override fun getItemId(position: Int): Long = discussions.getOrNull(position)?.id?.toLong() ?: -1L

    override fun onBindViewHolder(holder: DiscussionViewHolder, position: Int) {
        // Positions past the list end are skipped, leaving the holder's previous contents.
        discussions.getOrNull(position)?.let { discussion ->
            with(holder.binding) {
                // The listener is replaced on each bind, so a recycled row emits the discussion it
                // currently shows.
                root.setOnClickListener { clickSubject.onNext(discussion) }
                imageLoader.display(discussion.authorAvatarUrl, avatar)
                replies.text = discussion.replyCount.toString()
                identity.text = root.context.getString(
                    R.string.discussion_created_at_by,
                    dateFormatter.formatShortDuration(discussion.timestamp.toLong()),
                    discussion.authorName
                )
                title.text = discussion.title
                lastReplyFrom.text =
                    if (discussion.replyCount > 0) {
                        val time = dateFormatter.formatShortDuration(discussion.postCount.toLong())
                        HtmlCompat.fromHtml(
                            root.context.getString(R.string.discussion_latest_reply_at, time),
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        )
                    } else {
                        ""
                    }
                // Shown only when categoryName is non-empty; GONE also removes its space from the
                // layout.
                attachmentIcon.visibility = if (discussion.categoryName.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                visibilityIcon.visibility =
                    if (discussion.visibility == TopicMeta.private) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                // Flash the item that was asked to be highlighted, once
                pendingHighlightId?.let { pendingHighlightId ->
                    if (discussion.id.toLong() == pendingHighlightId.toLong()) {
                        // Alpha is set to 0 and animated to 1 over the duration given by the
                        // integer resource.
                        holder.itemView.apply {
                            alpha = 0F
                            animate().alpha(1F)
                                .setDuration(
                                    context.resources.getInteger(R.integer.flash_animation_duration)
                                        .toLong()
                                )
                        }
                        // Qualified because the lambda parameter of the same name shadows the
                        // adapter property.
                        this@DiscussionPreviewAdapter.pendingHighlightId = null
                    }
                }
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches item views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscussionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_discussion_preview,
            parent,
            false
        )
        return DiscussionViewHolder(ItemDiscussionPreviewBinding.bind(view))
    }

    inner class DiscussionViewHolder(
        val binding: ItemDiscussionPreviewBinding
    ) : RecyclerView.ViewHolder(binding.root)

}
