/*
 * Context with no elements: lookups find nothing, folds return the initial value, removal changes
 * nothing, and adding another context returns that context as it is.
 */
package coroutine.context

import coroutine.context.CoroutineContext.Element
import java.io.Serializable

internal object EmptyContext : CoroutineContext, Serializable {
    override fun <E : CoroutineContext.Element> get(key2: CoroutineContext.Key2<E>): E? = null

    override fun plus(contexts: CoroutineContext): CoroutineContext = contexts

    override fun <R> fold(initial: R, operation: (R, Element) -> R) = initial

    override fun hashCode() = 0

    override fun toString() = "EmptyCoroutineContext"

    override fun minusKey(key2: CoroutineContext.Key2<*>): CoroutineContext = this
}
