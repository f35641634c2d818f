/*
 * A shared no-argument callback that does nothing when invoked.
 */
package app.assignment

internal object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
