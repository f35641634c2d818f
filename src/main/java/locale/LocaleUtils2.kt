package locale

import android.content.res.ColorStateList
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
        bar.progressTintList = ColorStateList.valueOf(progress)
        bar.progressBackgroundTintList = ColorStateList.valueOf(background)
    }
}
