/*
 * Maps every Unit to true, for direct use as a stream mapper.
 */
package app.message.send

object AlwaysTrue : (Unit) -> Boolean {
    override fun invoke(ignored: Unit): Boolean = true
}
