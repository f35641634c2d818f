/*
 * Returns an option pair's text and ignores the index it is given.
 */
package app.fillgaps

object OptionTextGetter : Function2<Pair<*, String>, Int, String> {
    override fun invoke(option: Pair<*, String>, index: Int): String {
        return option.second
    }
}
