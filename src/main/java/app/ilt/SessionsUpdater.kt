/*
 * Applies a new session list to the fragment. It shows either the content layout or the
 * no-sessions layout, then sets header texts and padding from the current UnitState. It refreshes
 * the bottom bar, sorts the sessions and launches a coroutine in the adapter's fragment scope that
 * applies a diff against the adapter's current items.
 */
package app.ilt

import androidx.core.view.isVisible
import com.ixnolor.android.application.R
import kotlinx.coroutines.launch

class SessionsUpdater(private val fragment : UnitIltFragment) : (List<IltSessionItem>) -> Unit {
    override fun invoke(sessions: List<IltSessionItem>) {
        val hasSessions = sessions.isNotEmpty()
        with(fragment.binding) {
            layoutContent.isVisible = hasSessions
            layoutNoSessions.isVisible = hasSessions.not()
        }

        // Without a context the header work is skipped, but the refresh and the list update below
        // still run.
        fragment.context?.also { context ->
            val state = fragment.getSessionState()
            val infoStringRes: Int
            val showRegisteredMessage = state is UnitState.Registered
            with(fragment.binding) {
                textViewRegisteredHeader.isVisible = showRegisteredMessage
                textViewRegisteredMessage.isVisible = showRegisteredMessage

                // Empty gets zero padding, and every other state, including null, gets the
                // standard padding dimension.
                val padding = if (state is UnitState.Empty) 0 else context.resources.getDimension(R.dimen.padding).toInt()
                textViewInfoHeader.setPadding(padding, padding, padding, padding)
                textViewInfoHeader.setOnClickListener(ClickHandler(fragment))

                textViewInfoHeader.isVisible = showRegisteredMessage.not()

                // Only Empty and Pending have their own text. Registered and every other state,
                // such as Warning, Failure or null, share the view-reply text.
                when (state) {
                    is UnitState.Empty -> infoStringRes = R.string.ilt_header

                    is UnitState.Pending -> infoStringRes = R.string.ilt_pending_instructors_reply

                    is UnitState.Registered -> infoStringRes = R.string.ilt_view_instructors_reply

                    else -> infoStringRes = R.string.ilt_view_instructors_reply
                }

                textViewInfoHeader.text = context.getString(infoStringRes)
            }
        }

        fragment.refresh()

        val adapter = fragment.adapter

        // Sorting comes before the diff so the callback compares against the list in display
        // order.
        val sortedList = sessions.sortedWith(BySortKeyComparator<IltSessionItem>())

        val diffResult = SessionListAdapter.SessionDiffCallback(adapter.items, sortedList)

        adapter.fragmentRef.get()?.launch { UpdateSessionsCoroutine(adapter, sortedList, diffResult).update() }
    }
}
