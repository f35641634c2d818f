/*
 * Error callback that accepts any Throwable and does nothing with it.
 */
package app.test2

object DiscardErrorLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {

    }
}
