/*
 * Focuses the fragment's answer field and asks the input method to show the keyboard for it.
 */
package app.assignment

import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Once the text editor shows, puts the cursor in it and opens the keyboard.
 */
internal class SendTextAction(private val fragment: AssignmentFragment) : () -> Unit {
    override fun invoke() {
        val editor = fragment.binding.editTextYourAnswer
        editor.requestFocus()
        // With no input method service, the field keeps its focus and no keyboard is requested.
        val input = editor.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        input.showSoftInput(editor, InputMethodManager.SHOW_IMPLICIT)
    }
}
