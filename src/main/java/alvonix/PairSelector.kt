/*
 * Combines a flag with a pair by dropping the flag and returning the pair.
 */
package alvonix

object PairSelector : (Boolean, Pair<Int?, String>) -> Pair<Int?, String> {
    override fun invoke(readyToGo: Boolean, pair: Pair<Int?, String>): Pair<Int?, String> =
        pair
}
