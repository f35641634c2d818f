/*
 * A predicate in the send chain that reads the subject field and the fragment's
 * sendWithoutSubjectFlag; a check that passes returns the incoming value unchanged.
 */
package app.message.send

import com.ixnolor.android.application.R

/**
 * A message needs a subject: without one (whitespace counts as none) the send is refused with a
 * dialog and the subject field takes the focus, unless sending without a subject was allowed.
 */
class SubjectCheck(private val fragment: MessageSendFragment) : (Boolean) -> Boolean {
    override fun invoke(send: Boolean): Boolean {
        val subject = fragment.binding.editSubject.text.toString()
        // A subject of only spaces is blank and fails, while " a" passes; with the flag set, even
        // an empty subject passes.
        if (subject.isNotBlank() || fragment.sendWithoutSubjectFlag) {
            return send
        }
        // The dialog goes through the fragment's DialogPresenter, with its title and message taken
        // from two string resources.
        fragment.dialogs.createDialog(
            message = fragment.getString(R.string.message_title_error_message),
            title = fragment.getString(R.string.message_error_subject_required_title)
        )
        // Focus is requested only while the fragment is resumed.
        if (fragment.isResumed) {
            fragment.binding.editSubject.requestFocus()
        }
        // A refusal returns false whatever value came in.
        return false
    }
}
