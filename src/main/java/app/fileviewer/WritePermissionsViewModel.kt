/*
 * Keeps mutable file viewer state and relays write-permission answers from an event bus into
 * writePermissionResult. Construction registers on a per-instance channel, and onCleared disposes
 * subscriptions and unregisters. The State object is read and flipped by the small predicate and
 * action classes.
 */
package app.fileviewer

import com.ixnolor.android.core.platform.util.EventBus
import io.reactivex.rxjava3.subjects.PublishSubject
import ui.base.TaskViewModel
import java.lang.ref.WeakReference
import java.util.UUID

class WritePermissionsViewModel(private val eventBus: EventBus): TaskViewModel() {
    val state = State()
    val writePermissionResult = PublishSubject.create<Boolean>()

    private var subscriptionId: UUID? = null
    /**
     * The random suffix gives each instance its own channel, so answers reach only the model that
     * registered it.
     */
    val channelId: String = "UnifiedFileViewerWritePermissionsRequest${UUID.randomUUID()}"

    init {
        // The weak reference lets the listener skip emitting once the model has been collected.
        val weakRef = WeakReference(this@WritePermissionsViewModel)
        // The permission result arrives as the first value of the event payload.
        subscriptionId = eventBus.register(channelId) { data ->
            val self = weakRef.get()
            if (self != null) {
                // A missing payload or first value becomes "false"; "true" in any letter case
                // yields true, and anything else yields false.
                val permissionResult = (data?.values?.firstOrNull() ?: "false").toBoolean()
                self.writePermissionResult.onNext(permissionResult)
            }
        }
    }

    override fun onCleared() {
        disposables.dispose()
        subscriptionId?.let { eventBus.unregister(it) }
    }

    data class State(
        var details: FileDetails? = null,
        var didEncounterError: Boolean = false,
        var isFirstAppearance: Boolean = true,
        var awaitingWritePermissionResult: Boolean = false,
        var wasDownloaded: Boolean = false
    ) {
        var downloadDisabled = false
        var returnFromSettings = false
    }

    data class FileDetails(val url: String, val name: String)
}
