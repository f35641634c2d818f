/*
 * Replaces the adapter's recipients with a copy of the list, redraws every row, and hides the
 * recipient strip when the list is empty.
 */
package app.message.send

import androidx.core.view.isVisible
import adapter.click.RecipientItemViewModel

class RecipientsListUpdater(
    private val fragment: MessageSendFragment
) : (List<RecipientItemViewModel>) -> Unit {
    override fun invoke(recipients: List<RecipientItemViewModel>) {
        fragment.recipientsAdapter.recipients = recipients.toMutableList()
        fragment.recipientsAdapter.notifyDataSetChanged()
        fragment.binding.recyclerRecipients.isVisible = recipients.isNotEmpty()
    }
}
