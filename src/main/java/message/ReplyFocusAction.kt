/*
 * Focuses the reply field only while the fragment is resumed; any throwable raised along the way
 * is swallowed.
 */
package message

class ReplyFocusAction(private val hostFragment: MessageSingleFragment) : () -> Unit {
    override fun invoke() {
        try {
            if (hostFragment.isResumed) {
                hostFragment.binding.editTextReply.requestFocus()
            }
        } catch (ignored: Throwable) {
        }
    }
}
