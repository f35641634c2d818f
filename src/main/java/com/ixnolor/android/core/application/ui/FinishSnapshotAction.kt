/*
 * Finishes the snapshot activity, if it has not been collected yet, and suppresses its closing
 * transition.
 */
package com.ixnolor.android.core.application.ui

import java.lang.ref.WeakReference

internal class FinishSnapshotAction(
    private val activityRef: WeakReference<ThemeChangeSnapshotActivity>
) : () -> Unit {

    override fun invoke() {
        activityRef.get()?.also {
            it.finish()
            it.overridePendingTransition(0, 0)
        }
    }
}
