/*
 * Wraps a dialog-producing function as a plain action, discarding whatever dialog it returns.
 */
package app.course.download2

import mediaui.Dialog

class CallbackAdapter(private val callback: () -> Dialog?) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
