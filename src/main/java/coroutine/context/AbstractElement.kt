/*
 * Gives each context element its key through the constructor, and keeps the interface defaults for
 * lookup, folding, key removal and combining by delegating to super.
 */
package coroutine.context

abstract class AbstractElement(override val key: CoroutineContext.Key2<*>) : CoroutineContext.Element {
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R) =
        super.fold(initial, operation)

    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key2<E>) = super.get(key)

    override fun minusKey(key: CoroutineContext.Key2<*>) = super.minusKey(key)

    override operator fun plus(context: CoroutineContext): CoroutineContext = super.plus(context)
}
