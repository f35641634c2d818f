/*
 * Maps any Boolean to Unit, turning loader flags into plain signals.
 */
package alvonix

object BooleanConsumer : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
    }
}
