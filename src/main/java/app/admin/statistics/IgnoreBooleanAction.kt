/*
 * Discards a Boolean result, turning a stream of Booleans into Unit events.
 */
package app.admin.statistics

internal object IgnoreBooleanAction: (Boolean) -> Unit {
    override fun invoke(p1: Boolean): Unit = Unit
}
