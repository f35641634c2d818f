/*
 * Builds a MessageSendFragment whose argumentsInitializer is a DraftSetter pairing the new
 * fragment with the given message draft.
 */
package app.factory

import drafts.MessageDraft
import app.message.send.DraftSetter
import app.message.send.MessageSendFragment

class MessageDraftEditFactory(val messageDraft: MessageDraft) :
    () -> MessageSendFragment {
    override fun invoke(): MessageSendFragment {
        val fragment = MessageSendFragment()
        fragment.argumentsInitializer = DraftSetter(fragment, messageDraft)
        return fragment
    }
}
