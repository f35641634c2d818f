package com.ixnolor.android.core.application.ui

import android.os.Bundle
import android.widget.ImageView
import ui.base.RotationAwareActivity
import com.ixnolor.android.application.R
import java.lang.ref.WeakReference
import org.koin.android.ext.android.inject
import theme.ActivityLocator
import theme.ThemeService

internal class ThemeChangeSnapshotActivity : RotationAwareActivity(R.layout.activity_theme_change_snapshot) {

    private val themeLazy = inject<ThemeService>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets this screen rotate freely while it is shown.
        applyAutoRotate(infinity = true)

        ActivityLocator.getSessionState()
            .launchBitmap
            ?.let { launchBitmap ->
                findViewById<ImageView>(R.id.image_last_state)
                    ?.setImageBitmap(launchBitmap)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared callback and bitmap so a later theme change does not reuse a stale
        // snapshot or activity.
        ActivityLocator.getSessionState()
            .apply {
                activityCallback = null
                launchBitmap = null
            }
    }

    override fun onResume() {
        super.onResume()

        (ActivityLocator.getSessionState().getActivity() as? MainActivity)
            ?.also {
                ActivityLocator.getSessionState()
                    .activityCallback = SnapshotDismissCallback(WeakReference(this))
                // Applying the night mode of the current theme recreates the main activity; the
                // callback set just before lets that recreated activity finish this screen.
                it.delegate.z(themeLazy.value.currentTheme().nightMode())
                overridePendingTransition(0, R.anim.fade_out_instant)
            }
            ?: return
    }

    companion object
}
