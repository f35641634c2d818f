package app.util

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Inflates a row of a list into its parent, as [inflate] does.
 */
object LifecycleUtils {
    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int, attachToRoot: Boolean): View =
        parent.inflate(layoutRes, attachToRoot)
}
