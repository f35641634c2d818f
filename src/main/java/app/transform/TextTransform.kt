package app.transform

/**
 * Implementations provide forward, reverse and normalizing conversions; null means the conversion
 * failed.
 */
interface TextTransform {
    fun apply(input: String): String?
    fun reverse(input: String): String?
    fun normalize(input: String): String?
}
