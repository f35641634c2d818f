/*
 * Object wrappers around the ViewGroup.inflate extension and an owner's lifecycleScope.
 */
package app.util

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

/**
 * Inflates a row of a list into its parent, as [inflate] does.
 */
object LifecycleUtils {
    /**
     * With attachToRoot true, LayoutInflater returns the parent rather than the new row.
     */
    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int, attachToRoot: Boolean): View =
        parent.inflate(layoutRes, attachToRoot)

    /** The coroutine scope of the owner's lifecycle. */
    fun scopeOf(owner: LifecycleOwner) = owner.lifecycleScope
}
