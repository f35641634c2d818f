/*
 * Keeps course and unit syncing and the content downloader in step with the session's
 * reachability. The constructor registers for the client-too-old event, subscribes to the session
 * stream and then asks for a session refresh. Each reachability value first switches the
 * downloader between its two modes in handleReachability. It may then start a throttled automatic
 * sync of both courses and units. The syncCourses and syncUnits methods share the same guards:
 * they do nothing unless the session is valid and the user session is enabled. They log fetch
 * errors and pass results to completion callbacks along with the force flag.
 */
package app.sync

import app.util2.EventLogger
import app.extensions.now
import com.ixnolor.android.core.platform.util.EventBus
import content.SessionState2
import download.DownloadItem
import network.NetworkState
import remote.ContentApi
import unit.Launchable
import unit.UnitView
import app.course.download.UnitContentDownloader

class DownloadSyncManager(
    @JvmField val log: EventLogger,
    private val config: DownloadItem,
    eventBus: EventBus,
    private val reachabilityManager: SessionState2,
    private val userSession: UnitView,
    private val coursesRepository: ContentApi,
    private val unitContentDownloader: UnitContentDownloader
) : Launchable {

    /**
     * Set by the too-old event and never cleared here. From then on, the reachability subscriber
     * ignores every later value.
     */
    var briteTia = false

    /**
     * Holds the now() value of the last automatic sync. Because it starts at 0, the first
     * non-offline value syncs once now() reaches config.size.
     */
    var retryCount = 0

    init {
        // When the event arrives, pending downloads are cancelled at once as well as blocking
        // later automatic syncs.
        eventBus.register(ACTION_CLIENT_TOO_OLD) {
            briteTia = true

            unitContentDownloader.cancelPending()
        }

        reachabilityManager.getSessionStream()
            .subscribe { reachability ->
                // Once the client is too old nothing more runs. Progress kept offline is sent
                // when the device is not offline and at least config.size seconds have passed
                // since the last sync, whose time is kept in retryCount.
                if (briteTia) return@subscribe
                val now = now()
                handleReachability(reachability)
                // Example: with config.size 60 and the last sync at 1000, a value at 1030 gives
                // 30, so nothing is synced. A value at 1060 syncs and stores 1060.
                if (reachability != NetworkState.OfflineState && now - retryCount >= config.size) {
                    retryCount = now
                    syncCourses(false, null)
                    syncUnits(false, null)
                }
            }

        // This is requested only after the subscription above exists, so the subscriber is already
        // in place when a refresh emits.
        reachabilityManager.refreshSession()
    }

    override fun start() {

    }

    /**
     * stop does not tear anything down. It re-applies the current session state to the downloader,
     * while start does nothing.
     */
    override fun stop() = handleReachability(reachabilityManager.getCurrentSession())

    private fun handleReachability(reachability: NetworkState) {
        log.info("REACHABILITY CHANGED: $reachability")

        // UnknownState is handled the same as OfflineState. Every other state takes the second
        // branch.
        when (reachability) {
            NetworkState.UnknownState,
            NetworkState.OfflineState -> {
                unitContentDownloader.cancelPending()
                unitContentDownloader.resumeAll()
            }

            else -> {
                unitContentDownloader.pauseAll()
                unitContentDownloader.startPending()
            }
        }
    }


    fun syncCourses(
        forceFetch: Boolean,
        callback: (() -> Unit)?
    ) {
        // When either guard fails, the method returns early and the callback is never invoked.
        if (!reachabilityManager.isValid() || !userSession.isEnabled()) {
            return
        }

        // A forced fetch passes 0 as the limit. Otherwise it passes COURSE_LIMIT_COUNT (10).
        val courseLimitCount = if (forceFetch) 0 else COURSE_LIMIT_COUNT

        // Errors are only logged. Success goes to UnitsCompletedCallback, which receives this
        // manager, the callback and the force flag.
        coursesRepository
            .fetchCourseDetail(courseLimitCount, forceFetch)
            .subscribe(
                UnitsCompletedCallback(this, callback, forceFetch),
                { log.error(it) })
    }

    fun syncUnits(
        forceFetch: Boolean,
        callback: (() -> Unit)?
    ) {
        if (!reachabilityManager.isValid() || !userSession.isEnabled()) {
            return
        }

        val unitLimitCount = if (forceFetch) 0 else UNITS_LIMIT_COUNT

        // This mirrors syncCourses: the limit is 0 when forced or UNITS_LIMIT_COUNT (10)
        // otherwise, and results go to UnitsViewedCallback.
        coursesRepository
            .fetchCourse(unitLimitCount, forceFetch)
            .subscribe(
                UnitsViewedCallback(this, callback, forceFetch),
                { log.error(it) })
    }

    private companion object {
        const val ACTION_CLIENT_TOO_OLD = "com.epignosishq.action.CLIENT_TOO_OLD"
        const val COURSE_LIMIT_COUNT = 10
        const val UNITS_LIMIT_COUNT = 10
    }
}
