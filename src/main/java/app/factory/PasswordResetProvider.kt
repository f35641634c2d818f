/*
 * Each call returns a new PasswordResetFragment; this object keeps no state.
 */
package app.factory

import passwordreset.PasswordResetFragment

object PasswordResetProvider : () -> Any {
    override fun invoke() = PasswordResetFragment()
}
