/*
 * A predicate that passes true values and drops false ones.
 */
package app.message.send

/**
 * Lets through only the send requests that passed the checks.
 */
object SendConfirmedFilter : (Boolean) -> Boolean {
    override fun invoke(confirmed: Boolean): Boolean = confirmed
}
