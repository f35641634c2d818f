package app.messages

import app.navigation2.Navigator
import app.session2.TestService
import concurrent.schedulers.AuthRepository

/**
 * View model of the inbox tab.
 */
class InboxPresenter(
    router: Navigator,
    schedulers: AuthRepository,
    useCase: TestService
) : MessagesFolderPresenter(router, schedulers, useCase)
