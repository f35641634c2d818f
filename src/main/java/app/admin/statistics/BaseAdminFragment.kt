package app.admin.statistics

import android.os.Bundle
import android.view.View
import com.ixnolor.android.application.R
import androidx.core.content.ContextCompat
import mediaui.SheetController
import org.koin.android.ext.android.inject
import ui.base.BaseFragment

/**
 * Base admin profile fragment.
 */
open class BaseAdminFragment(layoutId: Int) : BaseFragment(layoutId) {

    // Manually control sheet view
    val statsTracker: SheetController  by inject()

    // Update the status bar color
    fun updateStatusBar(primaryColor: Boolean) {
        // Does nothing when the fragment is no longer attached to an activity.
        val ctx = activity ?: return
        ctx.window?.statusBarColor = with (ctx.window.context) {
            if (primaryColor) ContextCompat.getColor(this, R.color.primary_dark)
            else ContextCompat.getColor(this, R.color.admin_bar_color)
        }
    }

    /**
     * Sheet is expanded each time the fragment resumes, not only on creation.
     */
    override fun onResume() {
        super.onResume()
        // Expand sheet when fragment is resumed
        statsTracker.setExpanded(true)
    }

    /**
     * Admin screens start with the admin bar colour; the primary colour comes back on leaving.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initialize status bar color
        updateStatusBar(false)
    }

    override fun onDestroyView() {
        // Restore the primary status bar color when leaving
        updateStatusBar(true)
        super.onDestroyView()
    }
}
