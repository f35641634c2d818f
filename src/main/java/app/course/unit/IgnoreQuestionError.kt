package app.course.unit

/**
 * Swallows answer-submission errors so the shared stream keeps running.
 */
internal object IgnoreQuestionError : kotlin.jvm.functions.Function1<kotlin.Throwable, kotlin.Unit> {

    override fun invoke(p: kotlin.Throwable) {
        // empty
    }
}
