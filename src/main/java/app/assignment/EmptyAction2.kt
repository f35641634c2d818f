/*
 * A shared no-argument callback that does nothing when invoked.
 */
package app.assignment

internal object EmptyAction2 : () -> Unit {
    override fun invoke() {}
}
