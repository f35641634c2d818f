/*
 * Turns refresh off, so a pending refresh tick neither clears messages nor reschedules.
 */
package app.platform

class DisableRefresh(private val platform: Platform) : (Map<String, String>) -> Unit {
    override fun invoke(params: Map<String, String>) {
        platform.refreshEnabled = false
    }
}
