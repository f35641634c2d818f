/*
 * Packs a nullable profile id and a refresh string into a Pair.
 */
package alvonix

object PairFactory : (Int?, String) -> Pair<Int?, String> {
    override fun invoke(profileId: Int?, refresh: String): Pair<Int?, String> {
        return Pair(profileId, refresh)
    }
}
