/*
 * Posts blocks through one Handler on the main looper, made on first use; blocks posted from here
 * run in posting order.
 */
package app.thread

import android.os.Handler
import android.os.Looper

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs the block on the main thread's queue, after what is already posted there.
 */
fun postOnMainThread(block: () -> Unit) {
    mainHandler.post(block)
}
