/*
 * Handles an event map by ignoring its contents and posting an ActivityRunnable for the held
 * activity onto that activity's UI thread.
 */
package app.factory

import app.runnables.ActivityRunnable
import com.ixnolor.android.core.application.ui.MainActivity
import java.lang.ref.WeakReference

internal class ActivityBinder(
    val activity: MainActivity,
    val activityRef: WeakReference<MainActivity>
) : (Map<String, Any?>) -> Unit {
    override fun invoke(
        event: Map<String, Any?>
    ) {
        activity.runOnUiThread(ActivityRunnable(activityRef, activity, 2))
    }
}
