package app.ilt

import app.model3.RegistrationAction

/**
 * Maps a session to an unregistration request keyed by its id and its multisession group.
 */
object UnregisterActionMapper : (IltSessionItem) -> UnitPresenter.ActionInfo {

    override fun invoke(session: IltSessionItem) = UnitPresenter.ActionInfo(
        unitId = session.id,
        multisessionId = session.groupId,
        RegistrationAction.unregister
    )
}
