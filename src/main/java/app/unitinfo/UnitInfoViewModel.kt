/*
 * Holds an HTML message and its compact-mode converted text, starting from an empty message.
 */
package app.unitinfo

import android.text.Spanned
import androidx.core.text.HtmlCompat
import unit.ui.UnitState

class UnitInfoViewModel : UnitState() {
    data class State(val messageHtml: String, val spanned: Spanned = HtmlCompat.fromHtml(messageHtml, HtmlCompat.FROM_HTML_MODE_COMPACT))

    var state = State("")
}
