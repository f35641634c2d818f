/*
 * A singleton, so every fragment's load call shares one instance.
 */
package app.unit.youtube

import mediaui.AppFault

// Ignores web view load errors.
internal object NoopCallback : (AppFault) -> Unit {

    override fun invoke(v: AppFault) { }
}
