/*
 * Builds a RecipientsFragment whose argumentsInitializer is a RecipientsUpdater pairing the new
 * fragment with the given message draft.
 */
package app.factory

import drafts.MessageDraft
import app.recipients.RecipientsFragment
import app.recipients.RecipientsUpdater

class MessageDraftScreenFactory(val messageDraft: MessageDraft) :
    () -> RecipientsFragment {
    override fun invoke(): RecipientsFragment {
        val fragment = RecipientsFragment()
        fragment.argumentsInitializer = RecipientsUpdater(fragment, messageDraft)
        return fragment
    }
}
