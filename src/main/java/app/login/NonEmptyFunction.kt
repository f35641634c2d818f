/*
 * Returns true when the string has at least one character.
 */
package app.login

object NonEmptyFunction : Function1<String, Boolean> {
    override fun invoke(t: String): Boolean {
        return t.isNotEmpty()
    }
}
