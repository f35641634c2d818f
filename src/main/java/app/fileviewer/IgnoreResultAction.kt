/*
 * Result handler that accepts Unit and does nothing.
 */
package app.fileviewer

internal object IgnoreResultAction : (Unit) -> Unit {
    override fun invoke(p1: Unit) {}
}
