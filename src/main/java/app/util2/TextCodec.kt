/*
 * UTF-8 Base64 helpers that return an empty string on failure, plus a regex helper that extracts
 * one capture group from the first or last match.
 */
package app.util2

import android.util.Base64
import app.text.MatchMode

/**
 * Any exception from decoding, such as malformed Base64, yields an empty string, so callers cannot
 * tell a failure from empty input.
 */
fun String?.decodeBase64(): String {
    return kotlin.runCatching {
        Base64.decode(this, Base64.DEFAULT).toString(charset = Charsets.UTF_8)
    }.getOrNull().orEmpty()
}


fun String.encodeBase64(): String {
    return kotlin.runCatching {
        Base64.encodeToString(this.toByteArray(charset = Charsets.UTF_8), Base64.DEFAULT)
    }.getOrNull().orEmpty()
}


fun String.findGroup(
    pattern: String,
    group: Int,
    options: Set<RegexOption> = emptySet(),
    match: MatchMode = MatchMode.LAST,
    startIndex: Int = 0
): String? {
    val matches = Regex(pattern, options).findAll(this, startIndex)
    val m = when (match) {
        MatchMode.FIRST -> matches.firstOrNull()
        MatchMode.LAST -> matches.lastOrNull()
    }
    // With LAST, the default, the final match wins. An unmatched optional group gives null, and a
    // group index beyond the pattern's groups throws inside runCatching and also gives null.
    return m?.let { kotlin.runCatching { it.groups[group]?.value }.getOrNull() }
}
