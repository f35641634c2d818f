/*
 * Binds a list of message items into a RecyclerView, one inflated message row per item, and
 * publishes row taps through a subject. Rows are found by position in the replaceable messages
 * list, and each item's id is its stable RecyclerView id. A one-shot highlight id animates the
 * matching row's divider on its next bind and then clears itself.
 */
package messages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.subjects.BehaviorSubject
import adapter.BaseAdapter
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.ItemMessageBinding
import mediaui.DurationFormatter
import mediaui.ImageLoader
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MessageAdapter(fragment: Fragment, messages: List<MessageItem> = ArrayList())
    : BaseAdapter<RecyclerView.ViewHolder>(fragment), KoinComponent {

    private val imageLoader: ImageLoader by inject()
    var messages: List<MessageItem> = messages
    private val formatter: DurationFormatter by inject()
    var highlightedId: Int? = null

    val clickEvents = BehaviorSubject.create<MessageItem>()

    init {
        // Stable ids rely on getItemId returning the message id for each position.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun getItemId(position: Int): Long {
        // Positions past the end of the list give -1 instead of throwing.
        return messages.getOrNull(position)?.id?.toLong() ?: -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates MessageViewHolder instances.
        holder as MessageViewHolder
        val message = messages.getOrNull(position)
        if (message != null) {
            // Read into a local first, so clearing highlightedId below does not change this
            // comparison.
            val highlighted = highlightedId
            holder.binding.let {
                imageLoader.display(message.senderImageUrl, it.imageViewSender)
                it.textViewSender.text = message.senderName
                it.textViewDate.text = formatter
                    .formatShortDuration(message.timestamp.toLong())
                it.textTitle.text = message.title
                // Flagged messages use the regular font and all others use bold.
                it.textTitle.typeface = ResourcesCompat.getFont(it.textTitle.context,
                    if (message.flagged)
                        R.font.arimo_regular else R.font.arimo_bold)
                it.imageViewAttachment.visibility =
                    if (message.attachmentName != null) View.VISIBLE else View.GONE
                it.textViewBody.text = HtmlCompat.fromHtml(message.body, HtmlCompat.FROM_HTML_MODE_LEGACY)
                if (highlighted != null && message.id == highlighted) {
                    holder.binding.messageBottomDivider.alpha = 0.0F
                    holder.binding.messageBottomDivider.animate()
                        .alpha(1.0F)
                        .setDuration(1000)
                    // Cleared so the highlight runs only on the first bind of that id.
                    highlightedId = null
                }
                val dimmed = message.dimmed
                holder.binding.messageBottomDivider.alpha = if (dimmed) 0.3F else 1.0F
                // Calling mutate keeps this alpha change from reaching other drawables that share
                // the same state; non-dimmed rows get a fully opaque foreground.
                holder.binding.root.foreground.mutate().alpha = if (!dimmed) 255 else 0
                // BehaviorSubject replays the most recently clicked item to each new subscriber.
                holder.binding.root.setOnClickListener { clickEvents.onNext(message) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val messageItemBinding = ItemMessageBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        return MessageViewHolder(messageItemBinding)
    }

    inner class MessageViewHolder(val binding: ItemMessageBinding) : RecyclerView.ViewHolder(binding.root) {
    }

    companion object {
        const val ITEM_TYPE = 0
    }
}
