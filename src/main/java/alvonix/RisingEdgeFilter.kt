/*
 * Returns true only for (false, true). Every other pair gives false.
 */
package alvonix

object RisingEdgeFilter : (Boolean, Boolean) -> Boolean {

    override fun invoke(previous: Boolean, current: Boolean): Boolean {
        return !previous && current
    }
}
