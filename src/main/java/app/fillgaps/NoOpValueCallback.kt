/*
 * A shared callback that ignores script results, for calls that need none.
 */
package app.fillgaps

import android.webkit.ValueCallback

/**
 * Takes the result of a script run in the gaps page and does nothing with it.
 */
object NoOpValueCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
    }
}
