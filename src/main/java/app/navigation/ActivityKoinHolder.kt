/*
 * Implements the activity locator contract as a mutable holder. The Koin application must be
 * assigned to _koinInstance before koin is read. The current activity is held through a weak
 * reference, so the holder does not keep it alive.
 */
package app.navigation

import android.app.Activity
import android.graphics.Bitmap
import app.contract.ActivityLocator
import download.DownloadItem
import org.koin.core.KoinApplication
import java.lang.ref.WeakReference

class ActivityKoinHolder : ActivityLocator {
    /**
     * Reading koin before this is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var _koinInstance: KoinApplication
    override val koin: KoinApplication
        get() = _koinInstance
    override var activityCallback: ((Activity) -> Unit)? = null
    override var properties: Map<String, Any>? = null
    override var isReady = false

    var config: DownloadItem? = null
    var launchBitmap: Bitmap? = null
    var activityRef: WeakReference<Activity?> = WeakReference(null)
    var isLoaded = false

    /**
     * Returns null when no activity was set or it has been garbage collected.
     */
    override fun getActivity(): Activity? {
        return activityRef.get()
    }

}
