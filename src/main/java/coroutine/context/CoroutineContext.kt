/*
 * Defines an immutable context keyed by Key2, with lookup, fold, key removal and combining. A
 * single Element is itself a context holding only itself, so contexts are built up from elements.
 */
package coroutine.context

interface CoroutineContext {

    operator fun <E : Element> get(key: Key2<E>): E?

    fun <R> fold(initial: R, operation: (R, Element) -> R): R

    /**
     * Adds the right side's elements in fold order, first removing any entry with the same key so
     * the right side wins; for example (I, a) + b gives ((a, b), I).
     */
    operator fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyContext) this else context.fold(this) { acc, element ->
            val removed = acc.minusKey(element.key)
            if (removed === EmptyContext) element else {
                // the interceptor is moved to the end of the combined context
                val interceptor = removed[ContinuationInterceptor]
                if (interceptor == null) CombinedContext(removed, element) else {
                    val left = removed.minusKey(ContinuationInterceptor)
                    if (left === EmptyContext) CombinedContext(element, interceptor) else
                        CombinedContext(CombinedContext(left, element), interceptor)
                }
            }
        }

    fun minusKey(key: Key2<*>): CoroutineContext

    interface Key2<E : Element>

    interface Element : CoroutineContext {
        val key: Key2<*>

        @Suppress("UNCHECKED_CAST")
        override operator fun <E : Element> get(key: Key2<E>): E? =
            if (this.key == key) this as E else null

        override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
            operation(initial, this)

        override fun minusKey(key: Key2<*>): CoroutineContext =
            if (this.key == key) EmptyContext else this
    }
}
