/*
 * When invoked, it ignores the activity argument and posts FinishSnapshotAction on the main looper
 * to run 200 milliseconds later.
 */
package com.ixnolor.android.core.application.ui

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

internal class SnapshotDismissCallback(
    private val activityRef: WeakReference<ThemeChangeSnapshotActivity>
) : (Activity) -> Unit {

    override fun invoke(activity: Activity) {
        Handler(Looper.getMainLooper()).postDelayed(
            FinishSnapshotAction(activityRef),
            200
        )
    }
}
