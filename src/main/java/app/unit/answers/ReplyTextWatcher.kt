/*
 * Copies the edit text's full current content into the store's answerText on each text change. The
 * before and after callbacks do nothing.
 */
package app.unit.answers

import android.text.Editable
import android.text.TextWatcher

class ReplyTextWatcher(
    private val fragment: QuestionFreeTextFragment
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Reads the whole field from the binding rather than the changed slice, so the stored
        // value always matches the full text.
        fragment.answerState.answerText = fragment.binding.editText.text.toString()
    }
}
