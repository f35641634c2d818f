/*
 * Shared function object that takes any Throwable and does nothing.
 */
package app.course.unit

object CompletionIgnorer : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
