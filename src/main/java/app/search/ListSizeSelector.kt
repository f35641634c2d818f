/*
 * Gives the size of any list; the search screen uses it to count file results.
 */
package app.search

object ListSizeSelector: (List<*>) -> Int {

    override fun invoke(item: List<*>): Int {
        return item.size
    }

}
