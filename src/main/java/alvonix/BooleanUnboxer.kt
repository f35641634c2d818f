/*
 * Identity on Boolean, used as a filter that keeps only true.
 */
package alvonix

object BooleanUnboxer : (Boolean) -> Boolean {

    override fun invoke(p: Boolean) = p
}
