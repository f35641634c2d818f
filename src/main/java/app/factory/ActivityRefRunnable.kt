/*
 * When the weakly held activity is still alive, stores a fresh weak reference to it in the
 * ActivityLocator instance and calls that holder's activityCallback, if set; the cast throws
 * unless the instance is an ActivityKoinHolder.
 */
package app.factory

import android.view.View
import app.contract.ActivityLocator
import app.navigation.ActivityKoinHolder
import com.ixnolor.android.core.application.ui.MainActivity
import java.lang.ref.WeakReference

internal class ActivityRefRunnable(
    @Suppress("UNUSED_PARAMETER") view: View,
    val activityRef: WeakReference<MainActivity>
) : Runnable {
    override fun run() {
        val sessionState = ActivityLocator.instance
        activityRef.get()?.let { activity ->
            val holder = sessionState as ActivityKoinHolder
            holder.activityRef = WeakReference(activity)
            holder.activityCallback?.invoke(activity)
        }
    }
}
