/*
 * Contract for an item's user-facing strings, some built from a given text, value, flag or
 * Context, plus setting a ThemeMode as change listener.
 */
package app.audio.recorder

import android.content.Context
import theme.ThemeMode

interface TextProvider {
    fun getHelpText(): String

    fun getDisplayName(context: Context): String

    fun setListener(changeListener: ThemeMode)

    /**
     * Callers that omit isHtml get the HTML form.
     */
    fun getDescription(isHtml: Boolean = true): String

    fun getSummary(): String

    /**
     * An example domain address, as HTML.
     */
    fun getPlaceholder(): String

    fun getFooter(): String

    fun getTag(): String

    fun getIcon(): String

    fun getSubtitle(text: String): String

    fun getLabel(isArrayEntry: Boolean): String

    fun formatValue(value: String?): String

    /**
     * Unlike the other getters, this may return null.
     */
    fun getHint(text: String?): String?
}
