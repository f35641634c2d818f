/*
 * A source of one string value, which may be null.
 */
package values

interface ValueSource {
    val value: String?
}
