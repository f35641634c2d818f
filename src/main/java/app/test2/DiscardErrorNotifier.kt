/*
 * Throwable callback whose invocation ignores the error and has no effect.
 */
package app.test2

object DiscardErrorNotifier : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {

    }
}
