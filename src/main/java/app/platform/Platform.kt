/*
 * Holds the app's shared services in one instance whose lateinit fields must be assigned before
 * use, and runs a message refresh loop. startPeriodicRefresh waits 30 seconds on an IO coroutine;
 * then, if refreshEnabled is still true, it calls subscribeToMessages and schedules itself again
 * when at least 30 seconds have passed since lastRefreshTime. subscribeToMessages clears the
 * message cache only when the current session item is readable.
 */
package app.platform

import android.content.ContentResolver
import concurrent.schedulers.AuthRepository
import com.ixnolor.android.core.platform.util.EventBus
import content.RemoteDataSource
import download.DownloadItem
import content2.Item
import app.course.download.UnitContentDownloader
import io.reactivex.rxjava3.internal.functions.Functions
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.KoinApplication
import remote.MessageApi
import remote.ReportApi
import util.nullable.OptionalResult
import app.model.SearchResults
import serialization.JsonSerialization
import storage.KeyValueStore
import unit.UnitView
import app.util2.Clock
import app.util2.EventLogger
import app.util2.FileStore
import app.util2.Logger
import wj.SessionCredentials

class Platform {
    companion object {
        /**
         * Every provider's getKoin reads this, so it must be set before any dependency is
         * resolved.
         */
        lateinit var koinInstance: KoinApplication

        val instance = Platform()
    }

    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    lateinit var config: DownloadItem
    lateinit var logger: Logger
    lateinit var log: EventLogger
    lateinit var schedulers: AuthRepository
    lateinit var eventBus: EventBus
    lateinit var contentResolver: ContentResolver
    lateinit var fileUtil: FileStore
    lateinit var jsonSerialization: JsonSerialization
    lateinit var resultsFactory: SearchResults.ResultsFactory
    lateinit var keyValueStore: KeyValueStore
    lateinit var dateUtil: Clock
    lateinit var messagesRepository: MessageApi
    lateinit var unitContentDownloader: UnitContentDownloader
    lateinit var usersRepository: ReportApi
    lateinit var userSession: UnitView
    lateinit var preferencesStore: SessionCredentials
    lateinit var remoteDataSource: RemoteDataSource
    /**
     * Read only after each delay, so setting it false ends the loop at its next tick.
     */
    var refreshEnabled: Boolean = false
    private val refreshPeriodSeconds = 30
    /**
     * Holds seconds from dateUtil.currentSeconds(); starting at 0 lets the first tick reschedule
     * once the clock reads 30 or more.
     */
    private var lastRefreshTime: Long = 0

    fun subscribeToMessages() {
        var result: OptionalResult<Item>? = null
        try {
            // Reading the value can throw when no session exists; the catch leaves result null,
            // which skips the cache clear.
            result = userSession.observeItems().value
        } catch (e: Throwable) {
            // no session available yet
        }
        // A null result, item or permissions counts as not readable.
        if (result?.value?.permissions?.isReadable == true) {
            messagesRepository.clearCache()
                .subscribe({ }, { logger.logException(it) }, Functions.EMPTY_ACTION)
        }
    }

    fun startPeriodicRefresh(name: String? = null) {
        val name = name ?: UUID.randomUUID().toString()

        scope.launch {
            delay(refreshPeriodSeconds * 1_000L)
            if (refreshEnabled) {
                subscribeToMessages()
                val now = dateUtil.currentSeconds()
                // Example: lastRefreshTime 100 and now 131 gives 100 <= 101, so it reschedules and
                // stores 131; with now 125 the loop stops.
                if (lastRefreshTime <= now - refreshPeriodSeconds) {
                    startPeriodicRefresh(name)
                    lastRefreshTime = now
                }
            }
        }
    }
}
