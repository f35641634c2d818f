/*
 * Turns refresh on, fetches the feed and reports the user to the logger, then starts the periodic
 * refresh loop, ignoring params.
 */
package app.platform

import io.reactivex.rxjava3.internal.functions.Functions

class EnableRefresh(private val platform: Platform) : (Map<String, String>) -> Unit {
    override fun invoke(params: Map<String, String>) {
        platform.refreshEnabled = true
        // The feed request runs and delivers on schedulers.io(), and any error goes to
        // logException.
        platform.usersRepository.fetchFeed(false)
            .subscribeOn(platform.schedulers.io())
            .observeOn(platform.schedulers.io())
            .subscribe({ user ->
                // The signed-in user goes to the crash log; a missing username is logged as "-".
                platform.logger.logEvent("", user.id,
                    platform.preferencesStore.username ?: "-", true)
            }, { platform.logger.logException(it) }, Functions.EMPTY_ACTION)

        // Each call launches a new coroutine whose first check comes 30 seconds later.
        platform.startPeriodicRefresh()
    }
}
