/*
 * Error callback that accepts any throwable and discards it without action.
 */
package app.fillgaps

object ErrorIgnorer : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
    }
}
