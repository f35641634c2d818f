/*
 * Returns the Boolean argument unchanged and ignores the Unit argument.
 */
package app.login

object BooleanSecondArgFunction : Function2<Unit, Boolean, Boolean> {
    override fun invoke(t: Unit, u: Boolean) = u
}
