/*
 * Accepts a Throwable and does nothing with it, returning Unit.
 */
package app.login

object IgnoreErrorFunction : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
    }
}
