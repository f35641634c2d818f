/*
 * EditText and TextView setters: one skips setting unchanged text and puts the cursor at the end,
 * the other renders HTML.
 */
package views

import android.widget.EditText
import android.widget.TextView
import androidx.core.text.HtmlCompat

/**
 * Fills the field from stored values. Unless [notify] is set, an equal text is not set again, so
 * the field's text watchers see no change and nothing is fed back as a user edit.
 */
fun EditText.setTextSilently(text: CharSequence, notify: Boolean) {
    if (!notify && this.text.toString() == text.toString()) return
    setText(text)
    // Moves the cursor past the last character of the new text.
    setSelection(this.text.length)
}

/**
 * Shows [html] with its markup (bold, italics, colours) rendered.
 */
fun TextView.setHtmlText(html: String) {
    text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
