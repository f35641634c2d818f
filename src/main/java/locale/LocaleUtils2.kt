/*
 * Static helpers that Java can call, for the locale's text direction, progress bar tints and
 * showing or hiding views. applyVisibility takes its fade length from the profile achievements
 * duration resource.
 */
package locale

import android.content.res.ColorStateList
import android.view.View
import com.ixnolor.android.application.R
import android.widget.ProgressBar
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import java.util.Locale

object LocaleUtils2 {
    /**
     * Whether the default locale writes right to left.
     */
    @JvmStatic
    fun isRtl(): Boolean =
        TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL

    /**
     * Colours a progress bar: [progress] for the part done, [background] for the rest.
     */
    @JvmStatic
    fun tintProgress(bar: ProgressBar, progress: Int, background: Int) {
        // Each list holds a single colour, so the tint is the same in every view state.
        bar.progressTintList = ColorStateList.valueOf(progress)
        bar.progressBackgroundTintList = ColorStateList.valueOf(background)
    }

    /**
     * Shows or hides the view, fading it when [animate] is set; a hidden view is gone.
     */
    @JvmStatic
    fun applyVisibility(view: View, visible: Boolean, animate: Boolean) {
        // A running fade is cancelled first, so its end action cannot hide the view again after
        // this call.
        view.animate().cancel()
        if (!animate) {
            // Alpha is reset so that a view left mid-fade is not shown partly transparent.
            view.alpha = 1f
            view.visibility = if (visible) View.VISIBLE else View.GONE
            return
        }
        val duration = view.resources.getInteger(R.integer.profile_achievements_duration).toLong()
        if (visible) {
            // The fade-in always starts from transparent, even for a view that is already shown.
            view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(duration)
        } else {
            view.animate().alpha(0f).setDuration(duration).withEndAction { view.visibility = View.GONE }
        }
    }
}
