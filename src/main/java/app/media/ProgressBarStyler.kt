/*
 * Tints a ProgressBar's layered drawable by a completion status and reads two flags from the
 * current resources. bind resolves a progress color from the status and a fixed background color,
 * then applies both as solid-color filters to the matching layers.
 */
package app.media

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.LayerDrawable
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.progress.CompletionStatus
import com.ixnolor.android.application.R
import mediaui.ProgressIndicator

class ProgressBarStyler(
    private val context: Context
) : ProgressIndicator {

    /**
     * Re-read from resources on each access, so the value follows whatever configuration qualifier
     * selects R.bool.isTablet.
     */
    override val isVisible: Boolean
        get() = context.resources.getBoolean(R.bool.isTablet)

    /**
     * True only while the current configuration is landscape; evaluated on every access.
     */
    override val isLoading: Boolean
        get() = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    override fun bind(
        view: ProgressBar,
        status: CompletionStatus,
    ) {
        // The view's context is preferred so colors resolve against the view's own theme, with the
        // constructor context as fallback.
        val context = view.context ?: context
        val color = when (status) {
            CompletionStatus.completed -> R.color.progress_completed
            CompletionStatus.incomplete -> R.color.progress_pending
            CompletionStatus.failed -> R.color.progress_failed
            // Both not_attempted and unknown share the not-started color.
            CompletionStatus.not_attempted,
            CompletionStatus.unknown,
                -> R.color.progress_not_started
        }

        val progressColor = ContextCompat.getColor(context, color)
        val backgroundColor = ContextCompat.getColor(context, R.color.progress_background)

        // Only a LayerDrawable can be tinted per layer; for any other drawable the method returns
        // and the bar is left unchanged.
        val drawable = view.progressDrawable as? LayerDrawable ?: return

        // The SRC blend mode makes the filter's solid color replace the layer's own colors.
        drawable.findDrawableByLayerId(android.R.id.progress)
            .setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(progressColor, BlendModeCompat.SRC))

        drawable.findDrawableByLayerId(android.R.id.background)
            .setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(backgroundColor, BlendModeCompat.SRC))
    }
}
