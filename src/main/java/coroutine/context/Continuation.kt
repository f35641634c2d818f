package coroutine.context

/**
 * T is contravariant, so a Continuation<Any> may stand in for a Continuation<String>.
 */
interface Continuation<in T> {

    /**
     * Context of coroutine associated with this continuation.
     */
    val context: CoroutineContext

    /**
     * Resumes coroutine with the given result.
     * */
    fun resume(result: Any?)
}
