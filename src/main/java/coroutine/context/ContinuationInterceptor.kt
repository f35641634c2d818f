/*
 * Context element, found under its companion Key, that wraps a continuation and is later handed
 * that continuation back for release.
 */
package coroutine.context

interface ContinuationInterceptor : CoroutineContext.Element {

    /**
     * Key used for interception.
     */
    companion object Key : CoroutineContext.Key2<ContinuationInterceptor>

    /**
     * Intercepts coroutine continuation.
     */
    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    fun releaseInterceptedContinuation(continuation: Continuation<*>)
}
