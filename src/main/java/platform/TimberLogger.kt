/*
 * Implements EventLogger over android.util.Log with a flag fixed at construction, so logging
 * cannot be switched on or off later.
 */
package platform

import android.util.Log
import app.util2.EventLogger

/**
 * Writes app logs to the Android log, and only while logging is enabled.
 */
class TimberLogger(private val loggingEnabled: Boolean) : EventLogger {

    override fun info(message: String, tag: String?) {
        // A null tag falls back to the shared TAG, in the same way in every method.
        if (loggingEnabled) Log.i(tag ?: TAG, message)
    }

    override fun warn(message: String, tag: String?) {
        if (loggingEnabled) Log.w(tag ?: TAG, message)
    }

    override fun debug(message: String, tag: String?) {
        if (loggingEnabled) Log.d(tag ?: TAG, message)
    }

    override fun error(err: Throwable, message: String?, tag: String?) {
        if (loggingEnabled) Log.e(tag ?: TAG, message, err)
    }

    override fun verbose(message: String, tag: String?) {
        if (loggingEnabled) Log.v(tag ?: TAG, message)
    }

    override fun wtf(err: Throwable, message: String?, tag: String?) {
        // wtf is gated like the other levels, so a disabled logger drops these reports as well.
        if (loggingEnabled) Log.wtf(tag ?: TAG, message, err)
    }

    private companion object {
        const val TAG = "App"
    }
}
