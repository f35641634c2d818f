/*
 * Inserts a fixed viewport meta tag after the first head tag; text that already mentions a
 * viewport, or has no head tag, comes back unchanged.
 */
package app.util2

/**
 * Readies a downloaded page to be shown offline at the device's width: a page without a viewport
 * gets the one the app's own pages carry, right after its head tag.
 */
class ViewportTextTransformer : TextTransformer {

    override fun transform(text: String): String {
        if (text.contains("name=\"viewport\"", ignoreCase = true)) return text
        val head = Regex("<head[^>]*>", RegexOption.IGNORE_CASE).find(text) ?: return text
        // For "<head>" at index 0, range.last is 5, so the tag goes in at 6.
        return text.replaceRange(head.range.last + 1, head.range.last + 1, VIEWPORT)
    }

    private companion object {
        const val VIEWPORT = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\" />"
    }
}
