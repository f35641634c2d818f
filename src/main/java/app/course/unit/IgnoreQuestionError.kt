package app.course.unit

/**
 * Error handler for question answer streams that drops the given throwable.
 */
internal object IgnoreQuestionError : (kotlin.Throwable) -> kotlin.Unit {

    override fun invoke(p: kotlin.Throwable) {
        // empty
    }
}
