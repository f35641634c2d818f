package app.helpers

import app.util.runOnMainThread

/**
 * A list holding just [item].
 */
fun <T> listOfOne(item: T): List<T> = listOf(item)

/**
 * Runs [block] on the main thread: at once when already there, else posted to it.
 */
fun runOnMain(block: () -> Unit) = runOnMainThread(block)
