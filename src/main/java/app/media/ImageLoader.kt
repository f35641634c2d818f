/*
 * Sets up one process-wide Picasso instance backed by an OkHttp downloader in the app's images
 * cache folder, then loads URLs into views or bitmaps through that singleton. The constructor must
 * run before display or loadBitmap, since both call Picasso.get(). A sign-out event on the event
 * bus deletes the disk cache.
 */
package app.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.ixnolor.android.core.platform.util.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Cache
import java.io.File

class ImageLoader(context: Context, eventBus: EventBus) : mediaui.ImageLoader {

    init {
        val cacheDir = File(context.cacheDir, "images")
        // The limit is 10 * 1024 * 1024 = 10485760 bytes. Only the sign-out handler below uses
        // this Cache object; Picasso's downloader is given the same folder.
        val diskCache = Cache(cacheDir, 10 * 1024 * 1024L)

        val picasso = Picasso.Builder(context)
            .downloader(OkHttp3Downloader(cacheDir))
            .build()
        // Picasso lets the singleton be set only once per process, so building a second loader
        // throws here.
        Picasso.setSingletonInstance(picasso)

        // Clears the image disk cache when the user signs out
        eventBus.register("com.epignosishq.action.USER_SESSION.SIGN_OUT") {
            try {
                diskCache.delete()
            } catch (e: Throwable) {
            }
        }
    }

    override fun display(url: String, into: ImageView, placeholder: Drawable?, error: Drawable?, onComplete: ((Boolean) -> Unit)?) {
        var request: RequestCreator? = null
        // If creating the request throws, request stays null, and the safe calls below skip the
        // placeholder, the error and the load, so onComplete is never invoked.
        try {
            request = Picasso.get().load(url)
        } catch (e: Throwable) {
        }
        if (placeholder != null) {
            request = request?.placeholder(placeholder)
        }
        if (error != null) {
            request = request?.error(error)
        }
        request?.into(into, object : Callback {
            override fun onSuccess() {
                onComplete?.invoke(true)
            }

            override fun onError(e: Exception) {
                onComplete?.invoke(false)
            }
        })
    }

    /**
     * Runs the blocking Picasso get() on the IO dispatcher, so a failed load reaches the caller as
     * an exception.
     */
    override suspend fun loadBitmap(url: String): Bitmap = withContext(Dispatchers.IO) {
        Picasso.get().load(url).get()
    }
}
