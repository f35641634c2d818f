/*
 * Throwable fault kinds; the offline and signed-out ones are singletons.
 */
package mediaui

sealed class AppFault : Throwable() {
    internal object OfflineFault : AppFault()
    internal object SignedOutFault : AppFault()
    internal class GenericFault : AppFault()
}
