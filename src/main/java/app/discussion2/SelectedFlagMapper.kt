/*
 * Extracts the boolean first element of a pair, ignoring the second.
 */
package app.discussion2

object SelectedFlagMapper : ((Pair<Boolean, *>) -> Boolean) {

    override fun invoke(it: Pair<Boolean, *>): Boolean = it.first

}
