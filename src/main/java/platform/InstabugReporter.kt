/*
 * Events are buffered in a list guarded by its own monitor, while exceptions, info lines and
 * course entries go straight to the SDK. flush takes a snapshot and clears the buffer inside the
 * lock, then writes outside it, so writers wait only briefly. logInfo also echoes each line to the
 * injected EventLogger under this class's tag.
 */
package platform

import android.app.Application
import app.model3.Course
import app.util2.AppInfo
import app.util2.EventLogger
import app.util2.Logger
import com.instabug.library.Instabug
import com.instabug.library.logging.InstabugLog
import download.DownloadItem

/**
 * The app's crash log on the bug-reporting SDK. It starts the SDK for the application with the
 * app's version as a user attribute, so every report carries it; exceptions go as reports, lines
 * and events to the SDK's log (events wait for flush unless written with autoFlush), values as user
 * attributes. The configuration is taken from Koin but nothing of it is read here.
 */
class InstabugReporter(
    application: Application,
    config: DownloadItem,
    private val appInfo: AppInfo,
    private val eventLogger: EventLogger,
) : Logger {
    /**
     * logEvent, flush and reset share this list, and every access to it synchronizes on the list
     * itself.
     */
    private val pendingEvents = mutableListOf<String>()

    init {
        Instabug.init(application)
        Instabug.setUserAttribute(APP_VERSION, appInfo.appVersion)
    }

    override fun logException(ex: Throwable) {
        Instabug.reportException(ex)
    }

    override fun flush() {
        // Copying and clearing under one lock means an event added while the writes run waits for
        // the next flush; it is neither lost nor logged twice.
        val events = synchronized(pendingEvents) { pendingEvents.toList().also { pendingEvents.clear() } }
        events.forEach { InstabugLog.d(it) }
    }

    override fun logInfo(title: String) {
        InstabugLog.d(title)
        eventLogger.debug(title, TAG)
    }

    override fun logEvent(id: String, field: Int, value: String?, autoFlush: Boolean) {
        // For example, logEvent("open", 3, null, false) buffers "open [3]: -" and writes nothing
        // yet.
        synchronized(pendingEvents) { pendingEvents.add("$id [$field]: ${value ?: "-"}") }
        if (autoFlush) flush()
    }

    override fun logCourseEvent(item: Course, operation: String) {
        InstabugLog.d("Course ${item.getCode()}: $operation")
    }

    override fun logCourse(item: app.progress.Course) {
        // Only the id is sent, under a fixed key, so logging a later course replaces it.
        Instabug.setUserAttribute("course_id", item.id.toString())
    }

    override fun logValue(name: String, value: Any?) {
        Instabug.setUserAttribute(name, value?.toString())
    }

    /**
     * Drops pending events and the user attributes; the app's version is set again.
     */
    override fun reset() {
        synchronized(pendingEvents) { pendingEvents.clear() }
        Instabug.clearAllUserAttributes()
        // Order matters: the version is set after clearing because setting it first would wipe it
        // out.
        Instabug.setUserAttribute(APP_VERSION, appInfo.appVersion)
    }

    private companion object {
        const val TAG = "InstabugReporter"
        const val APP_VERSION = "app_version"
    }
}
