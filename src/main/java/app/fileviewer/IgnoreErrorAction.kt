/*
 * Error handler that drops any Throwable without logging or rethrowing.
 */
package app.fileviewer

internal object IgnoreErrorAction : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {}
}
