/*
 * Exposes items as an ItemSource and releases the given lock during construction.
 */
package util.iterable

import sync.Lock

class IterableWrapper(lock: Lock, val items: Iterable<Any>): ItemSource {
    init {
        lock.release()
    }
}
