/*
 * Holds a context as a left-leaning chain in which each node adds one element to a left context,
 * and the chain ends in a single element. Lookup, folding, removal and equality all walk this
 * chain through the left links.
 */
package coroutine.context

import coroutine.context.CoroutineContext.Element
import coroutine.context.CoroutineContext.Key2
import java.io.Serializable

/**
 * Context made of a [left] context and one [element].
 */
internal class CombinedContext(
    @JvmField val left: CoroutineContext,
    @JvmField val element: CoroutineContext.Element
) : CoroutineContext, Serializable {

    /**
     * Counts elements by following left links: it starts at 2 for this node and adds one for each
     * further node, so ((a, b), c) gives 3.
     */
    private val size: Int
        get() {
            var cur = this
            var size = 2
            while (true) {
                cur = cur.left as? CombinedContext ?: return size
                size++
            }
        }


    /**
     * Equal when sizes match and each element here is found in other under its key; the last left
     * in the chain is cast to Element and checked the same way.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext || other.size != size) return false
        var contains = this
        while (true) {
            if (other[contains.element.key] != contains.element) return false
            val prev = contains.left
            if (prev is CombinedContext) {
                contains = prev
                continue
            }
            prev as CoroutineContext.Element
            return other[prev.key] == prev
        }
    }

    override fun hashCode(): Int {
        return left.hashCode() + element.hashCode()
    }

    override fun <R> fold(initial: R, operation: (R, Element) -> R) = operation(left.fold(initial, operation), element)

    override fun <E : Element> get(key2: Key2<E>): E? {
        var cur = this
        while (true) {
            cur.element[key2]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) cur = next else return next[key2]
        }
    }

    /**
     * Returns left when this element has the key, this when nothing was removed, and the lone
     * element when the left side emptied.
     */
    override fun minusKey(key2: Key2<*>): CoroutineContext {
        element[key2]?.let { return left }
        val remaining = left.minusKey(key2)
        return when {
            remaining === left -> this
            remaining === EmptyContext -> element
            else -> CombinedContext(remaining, element)
        }
    }

    override fun toString(): String {
        fun iteratorString() = fold(EMPTY_STRING) { acc, element ->
            var next = acc
            if (next.isEmpty()) next = element.toString() else next += ", $element"
            next
        }
        return "[${iteratorString()}]"
    }

    companion object {
        const val EMPTY_STRING = ""
    }
}
