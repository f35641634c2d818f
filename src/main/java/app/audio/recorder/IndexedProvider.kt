/*
 * Declares a lookup of an item by integer position, whose result may be null.
 */
package app.audio.recorder

interface IndexedProvider<T> {
    fun getItem(position: Int): T?
}
