package app.factory

import alvonix.AlvoNixFragment

/**
 * Each call returns a new AlvoNixFragment with no arguments.
 */
object AlvoNixProvider : () -> Any {
    override fun invoke() = AlvoNixFragment()
}
