/*
 * Adapts a Kotlin function to Runnable so that a handler can post it.
 */
package mediaui

/**
 * Runs the given function when a handler gets to it. Its callers pass kind 0 or none.
 */
class DelayedRunnable(private val action: () -> Unit, private val kind: Int = 0) : Runnable {
    override fun run() {
        action()
    }
}
