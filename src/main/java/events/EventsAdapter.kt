/*
 * Binds a user's timeline events to rows inflated from ItemUserEventBinding. The list is held in
 * items and read by position on each bind.
 */
package events

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseAdapter
import com.ixnolor.android.application.databinding.ItemUserEventBinding
import com.ixnolor.android.core.domain.entities.user.responses.UserEvent
import org.ocpsoft.prettytime.PrettyTime
import java.util.Date

/** One event of a user's timeline, as the server sends it. */
typealias EventsItem = UserEvent

/**
 * The events of a user's profile: each row shows the event's message and how long ago it
 * happened; an event without a time shows the message alone.
 */
class EventsAdapter(
    fragment: Fragment,
    var items: List<EventsItem> = emptyList()
) : BaseAdapter<EventsAdapter.EventViewHolder>(fragment) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        EventViewHolder(ItemUserEventBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        val event = items[position]
        with(holder.binding) {
            // A missing message shows as empty text.
            eventMessage.text = event.message.orEmpty()
            val timestamp = event.timestamp
            // Without a timestamp the time view is hidden and its text is set to null.
            eventTime.isVisible = timestamp != null
            // The timestamp is read as seconds and turned into milliseconds, so 90 becomes
            // Date(90000); PrettyTime then words it relative to now.
            eventTime.text = timestamp?.let { PrettyTime().format(Date(it * 1000L)) }
        }
    }

    override fun getItemCount(): Int = items.size

    class EventViewHolder(val binding: ItemUserEventBinding) : RecyclerView.ViewHolder(binding.root)
}
