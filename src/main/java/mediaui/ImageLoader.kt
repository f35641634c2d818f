/*
 * Contract for loading an image by URL, either into an ImageView with optional placeholder, error
 * drawable and completion callback, or as a suspending Bitmap fetch.
 */
package mediaui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * Contract for loading images into [ImageView]s.
 */
interface ImageLoader {
    fun display(
        url: String,
        view: ImageView,
        placeholder: Drawable? = null,
        error: Drawable? = null,
        onComplete: ((success: Boolean) -> Unit)? = null
    )

    suspend fun loadBitmap(url: String): Bitmap?
}
