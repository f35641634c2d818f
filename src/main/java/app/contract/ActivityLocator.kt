package app.contract

import android.app.Activity
import org.koin.core.KoinApplication

/**
 * What the app keeps about the running activity: its Koin, the callback run once the activity is
 * drawn, and the state carried across a theme change.
 */
interface ActivityLocator {
    val koin: KoinApplication
    var activityCallback: ((Activity) -> Unit)?
    var properties: Map<String, Any>?
    var isReady: Boolean

    fun getActivity(): Activity?

    companion object {
        /**
         * Set by the Application before any activity starts.
         */
        lateinit var instance: ActivityLocator
    }
}
