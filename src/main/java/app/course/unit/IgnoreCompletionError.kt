package app.course.unit

/**
 * Error handler for unit completion streams that drops the throwable it receives.
 */
internal object IgnoreCompletionError : (kotlin.Throwable) -> kotlin.Unit {

    override fun invoke(p: kotlin.Throwable) {
        // empty
    }
}
