package mediaui

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner

interface TextBinder {
    /**
     * The lifecycle owner scopes the binding; click handlers are optional and null by default.
     */
    fun bind(
        value: String,
        view: TextView,
        enabled: Boolean,
        owner: LifecycleOwner,
        onClick: (() -> Unit)? = null,
        onLongClick: (() -> Unit)? = null
    )
}
