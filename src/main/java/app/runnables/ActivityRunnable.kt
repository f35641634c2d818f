/*
 * Captures the main activity's window into a bitmap, hands it and a ready flag to the shared
 * ActivityKoinHolder, then opens the snapshot activity without a transition.
 */
package app.runnables

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import app.contract.ActivityLocator
import app.navigation.ActivityKoinHolder
import com.ixnolor.android.core.application.ui.MainActivity
import com.ixnolor.android.core.application.ui.ThemeChangeSnapshotActivity
import java.lang.ref.WeakReference

/**
 * Starts a theme change: keeps a picture of the main screen, which the snapshot screen shows while
 * the main activity is recreated in the new theme.
 */
internal class ActivityRunnable(
    val activityRef: WeakReference<MainActivity>,
    @Suppress("UNUSED_PARAMETER") activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : Runnable {
    override fun run() {
        // The reference is weak, so a pending runnable does not keep a finished activity alive;
        // once the activity is collected, run does nothing.
        val activity = activityRef.get() ?: return
        val root = activity.window.decorView
        (ActivityLocator.instance as ActivityKoinHolder).apply {
            // The bitmap takes the decor view's size at run time, so the view must already be laid
            // out; createBitmap throws on a zero width or height.
            launchBitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                .also { root.draw(Canvas(it)) }
            // Lets screens that saved their state before the change restore it once recreated.
            isReady = true
        }
        activity.startActivity(Intent(activity, ThemeChangeSnapshotActivity::class.java))
        // Zero enter and exit animations make the snapshot replace the main screen with no visible
        // transition.
        activity.overridePendingTransition(0, 0)
    }
}
