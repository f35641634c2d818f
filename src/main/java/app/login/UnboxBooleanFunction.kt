/*
 * Returns the Boolean it receives, unchanged.
 */
package app.login

object UnboxBooleanFunction : Function1<Boolean, Boolean> {
    override fun invoke(t: Boolean): Boolean {
        return t
    }
}
