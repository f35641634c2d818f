/*
 * Keeps a SearchBar's controls in step with its text: after each change, the clear button shows
 * and the search button is enabled and clickable only when there is text. Null or empty text hides
 * and disables them; whitespace counts as text.
 */
package app.audio.recorder

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.ixnolor.android.core.application.util.view.SearchBar

class SearchBarTextWatcher(val bar: SearchBar) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        val nonEmpty = editable?.toString()?.isNotEmpty() == true
        bar.clearButton.setVisibility(if (nonEmpty) View.VISIBLE else View.GONE)
        bar.searchButton.setEnabled(nonEmpty)
        bar.searchButton.setClickable(nonEmpty)
    }

    override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }
}
