/*
 * Handles any throwable by doing nothing and returning Unit.
 */
package app.rx

object NoOpErrorHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) = Unit

}
