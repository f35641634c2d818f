/*
 * Wraps a Boolean listener as a no-argument action that passes true.
 */
package com.ixnolor.android.core.application.util.impl

class BooleanCallbackAction(private val listener: (Boolean) -> Unit) : () -> Unit {

    override fun invoke() {
        listener(true)
    }
}
