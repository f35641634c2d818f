package app.course.unit

/**
 * Error callback that takes a throwable and does nothing with it.
 */
internal object IgnoreUnitError : kotlin.jvm.functions.Function1<kotlin.Throwable, kotlin.Unit> {

    override fun invoke(p: kotlin.Throwable) {
        // empty
    }
}
