/*
 * A singleton, so every post goes through the one shared executor.
 */
package threading

/**
 * The main thread's executor under the name the rating prompt posts to.
 */
object UiThread : MainThreadExecutor() {
    fun post(block: () -> Unit) = execute(block)
}
