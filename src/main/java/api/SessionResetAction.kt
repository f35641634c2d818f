/*
 * Callable action that reloads the manager's userSession when invoked.
 */
package api

class SessionResetAction( val manager: DomainManager) : () -> Unit {
    override fun invoke() {
        manager.userSession.reload()
    }
}
