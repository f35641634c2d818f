/*
 * Maps a session to an unregister ActionInfo, using the session's groupId as the unit id.
 */
package app.ilt

import app.model3.RegistrationAction

object UnregisterActionMapper : (IltSessionItem) -> UnitPresenter.ActionInfo {

    override fun invoke(session: IltSessionItem) = UnitPresenter.ActionInfo(
        sessionId = session.id,
        unitId = session.groupId,
        RegistrationAction.unregister
    )
}
