package mediaui

import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope

interface TextBinder {
    /**
     * The lifecycle scope runs the loading; the callbacks are optional and null by default.
     */
    fun bind(
        html: String,
        into: TextView,
        loadImages: Boolean,
        scope: LifecycleCoroutineScope,
        onLoaded: (() -> Unit)? = null,
        onImageLoaded: (() -> Unit)? = null
    )
}
