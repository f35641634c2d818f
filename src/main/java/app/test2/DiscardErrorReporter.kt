package app.test2

/**
 * Swallows the error so the stream does not react to it.
 */
object DiscardErrorReporter : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        // Discard or ignore error
    }
}
