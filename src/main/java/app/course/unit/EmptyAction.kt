package app.course.unit

/**
 * A no-argument action that does nothing when it is invoked.
 */
internal object EmptyAction : kotlin.jvm.functions.Function0<kotlin.Unit> {

    override fun invoke() {
        // empty
    }
}
