package app.course.unit

import util.nullable.OptionalResult

internal object HasPageFilter : kotlin.jvm.functions.Function1<OptionalResult<*>, Boolean> {
    /**
     * Lets through only results that hold a value.
     */
    override fun invoke(it: OptionalResult<*>): Boolean = it.value != null
}
