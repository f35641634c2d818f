/*
 * Reports whether the session is active by asking the UnitView, and starts the given synchronizer
 * once, when an instance is constructed.
 */
package app.courses

import app.session2.Checkable
import unit.Launchable
import unit.UnitView

class SessionStateProvider(
    private val userSession: UnitView,
    contentAndProgressSynchronizer: Launchable
) : Checkable {

    init {
        contentAndProgressSynchronizer.start()
    }

    override fun isActive(): Boolean {
        return userSession.isEnabled()
    }
}
