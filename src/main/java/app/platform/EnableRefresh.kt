package app.platform

import callbacks.UnitContainerPresenter
import handlers.UsersLoadedHandler
import yl.a_2

class EnableRefresh(private val platform: Platform) : (Map<String, Any?>) -> Unit {
    override fun invoke(params: Map<String, Any?>) {
        // Set before the refresh loop starts. The delayed tick checks this flag and ends the loop
        // if it is false.
        platform.refreshEnabled = true
        platform.usersRepository.fetchFeed(false)
            .A(platform.schedulers.io())
            .r(platform.schedulers.io())
            .y(UsersLoadedHandler(platform, 13), UnitContainerPresenter(platform, 10), a_2.c)

        // Each call starts a new chain with its own random name.
        platform.startPeriodicRefresh()
    }
}
