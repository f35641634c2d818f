/*
 * Function object that accepts any Throwable and does nothing with it.
 */
package app.fileviewer

object IgnoreError : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        // empty
    }
}
