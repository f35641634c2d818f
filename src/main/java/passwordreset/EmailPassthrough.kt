/*
 * Supplies a combiner that ignores its Unit argument and returns the email.
 */
package passwordreset

internal val EmailPassthrough = { _: Unit, email: String -> email }
