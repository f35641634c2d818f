/*
 * Compares the current thread's looper with the main one, so a thread that has no looper counts as
 * off the main thread.
 */
package app.util

import android.os.Handler
import android.os.Looper

/**
 * Runs the block now when called on the main thread, else posts it there.
 */
fun runOnMainThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        Handler(Looper.getMainLooper()).post(block)
    }
}
