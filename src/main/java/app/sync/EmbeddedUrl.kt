package app.sync

import app.util2.findGroup

/**
 * The address an embedded iframe shows, else the one an audio tag plays, in a unit's HTML; null
 * when neither has a quoted src.
 */
internal fun embeddedUrl(html: String): String? {
    val options = setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)
    return html.findGroup("<iframe.*?src\\s*=\\s*[\"'](.*?)[\"'].*?<\\/iframe>", 1, options)
        ?: html.findGroup("<audio.*?src\\s*=\\s*[\"'](.*?)[\"'].*?<\\/audio>", 1, options)
}
