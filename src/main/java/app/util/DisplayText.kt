package app.util

import androidx.core.text.HtmlCompat

/**
 * The text of a post as the user typed it: its markup and entities read as text.
 */
fun String.toDisplayText(): String = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
