/*
 * Shows the screenshot stored in the shared ActivityKoinHolder as a still image. On resume, if the
 * holder's current activity is a MainActivity, it stores a SnapshotDismissCallback in the holder.
 * It then sets that activity's local night mode from ThemeService and sets the fade-out exit
 * transition. On destroy it clears both the callback and the bitmap from the holder.
 */
package com.ixnolor.android.core.application.ui

import android.os.Bundle
import android.widget.ImageView
import ui.base.RotationAwareActivity
import com.ixnolor.android.application.R
import java.lang.ref.WeakReference
import org.koin.android.ext.android.inject
import app.contract.ActivityLocator
import app.navigation.ActivityKoinHolder
import theme.ThemeService

internal class ThemeChangeSnapshotActivity : RotationAwareActivity(R.layout.activity_theme_change_snapshot) {

    private val themeLazy = inject<ThemeService>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyAutoRotate(infinity = true)

        (ActivityLocator.instance as ActivityKoinHolder)
            .launchBitmap
            ?.let { launchBitmap ->
                findViewById<ImageView>(R.id.image_last_state)
                    ?.setImageBitmap(launchBitmap)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        (ActivityLocator.instance as ActivityKoinHolder)
            .apply {
                // Clearing both fields means a later MainActivity.onCreate finds no stale
                // screenshot, and the holder keeps no callback bound to this finished activity.
                activityCallback = null
                launchBitmap = null
            }
    }

    /**
     * The elvis return leaves the callback unset and the night mode unchanged when the current
     * activity is not a MainActivity.
     */
    override fun onResume() {
        super.onResume()

        ((ActivityLocator.instance as ActivityKoinHolder).getActivity() as? MainActivity)
            ?.also {
                (ActivityLocator.instance as ActivityKoinHolder)
                    .activityCallback = SnapshotDismissCallback(WeakReference(this))
                // Changing the local night mode through the AppCompat delegate can re-create
                // MainActivity with the new theme while this screenshot stays on screen.
                it.delegate.setLocalNightMode(themeLazy.value.getAppearanceMode().nightMode())
                overridePendingTransition(0, R.anim.fade_out_instant)
            }
            ?: return
    }

    companion object
}
