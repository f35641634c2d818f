/*
 * No-argument callback that does nothing when invoked.
 */
package app.test2

object EmptyAction : () -> Unit {
    override fun invoke() {

    }
}
