/*
 * Combines two booleans into true when either one is true.
 */
package app.discussion2

object BooleanOrCombiner : ((Boolean, Boolean) -> Boolean) {

    override fun invoke(b1: Boolean, b2: Boolean): Boolean = b1 || b2

}
