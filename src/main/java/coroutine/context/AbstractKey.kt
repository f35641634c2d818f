/*
 * Context key that keeps a base key and a factory mapping an element to E or null.
 */
package coroutine.context

abstract class AbstractKey<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key2<B>,
    private val factory: (CoroutineContext.Element) -> E?
) : CoroutineContext.Key2<E> {
    /**
     * A base that is itself an AbstractKey gives its own stored base, so one level is kept.
     */
    private val baseKey: CoroutineContext.Key2<*> = if (baseKey is AbstractKey<*, *>) baseKey.baseKey else baseKey
}
