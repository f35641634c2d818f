/*
 * Turns an HTML string into styled text for a TextView, parsing on Dispatchers.Default inside a
 * lifecycle coroutine and caching recent results. With images enabled, the nested Html.ImageGetter
 * hands the parser a wrapper drawable that first shows an animated loader, then a coroutine loads
 * the bitmap, shrinks it to the view width and swaps it in, after which the view is re-laid out
 * and the per-image callback runs. With images disabled, every image in the parsed text is
 * replaced by a placeholder label linking to the image source.
 */
package app.media

import drawables.AnimatedDrawables
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.URLSpan
import android.util.LruCache
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import app.util2.EventLogger
import com.ixnolor.android.application.R
import mediaui.ImageLoader
import mediaui.TextBinder
import java.lang.ref.WeakReference
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CoroutineHtmlLoader(
    private val imageLoader: ImageLoader,
    private val log: EventLogger
) : TextBinder {

    /**
     * Keyed by the HTML string alone and holding at most four results. A hit skips parsing, so no
     * new image loads start and the cached spans keep the drawables from the earlier parse.
     */
    private var cache = LruCache<String, Spanned>(4)

    private class ImageGetter(
        private val imageLoader: ImageLoader,
        private val scope: LifecycleCoroutineScope,
        private val textView: TextView,
        private val log: EventLogger
    ) : Html.ImageGetter {

        // Read on each access, so sizes follow the view's current layout.
        private val viewWidth get() = textView.width
        private val lineHeight get() = textView.lineHeight

        // Created only when a load throws or yields no bitmap.
        private val placeholderBitmap = lazy {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }

        // Runs after each image is swapped in; bind sets it to re-lay out the view.
        var listener: suspend ()->Unit = {}

        @Suppress("DEPRECATION")
        private suspend fun applyImage(url: String, drawable: PdrawanPlaceholderDrawable) {

            // Any exception during loading or scaling, or a null bitmap, falls back to the 1x1
            // placeholder.
            val bitmap = runCatching {
                imageLoader.loadBitmap(url)?.run {
                    // Only wider-than-view bitmaps are scaled, keeping aspect: 2000x1000 into a
                    // 500-wide view gives aspect 2.0 and 500x250.
                    if (width > viewWidth && height.toInt() != 0) {
                        withContext(Dispatchers.Default) {
                            val aspect = width.toFloat() / height.toFloat()
                            val resizedWidth = viewWidth
                            val resizedHeight = (resizedWidth.toFloat() / aspect).roundToInt()
                            Bitmap.createScaledBitmap(this@run, resizedWidth, resizedHeight, true)
                        }
                    } else this
                }
            }.getOrNull() ?: placeholderBitmap.value

            // Stop the animation of the previously shown drawable
            drawable?.drawable?.let { AnimatedDrawables.stop(it) }

            // The image sits one line below the wrapper's top. With lineHeight 40 and a 250-high
            // bitmap it spans y 40 to 290 inside a 330-high wrapper.
            val draw = BitmapDrawable(textView.context.resources, bitmap).apply {
                setBounds(0, lineHeight, intrinsicWidth, lineHeight + intrinsicHeight)
            }

            drawable.drawable = draw
            drawable.setBounds(0, 0, viewWidth, draw.intrinsicHeight + (lineHeight*2))

            // Reassigning the same text makes the TextView measure the spans again, so the
            // wrapper's new bounds take effect.
            textView.text = textView.text
            listener()
        }

        // Called by Html.fromHtml on the Default dispatcher. The launched coroutine runs on the
        // scope's dispatcher and holds only weak references, so the load is skipped if the wrapper
        // or getter has already been collected.
        override fun getDrawable(url: String): Drawable {

            val target = PdrawanPlaceholderDrawable(textView.context, null, log)
            val wTarget = WeakReference(target)
            val wThis = WeakReference(this)

            val loading = ContextCompat.getDrawable(textView.context, R.drawable.loader_on_background)
            loading?.setBounds(0, lineHeight, loading.intrinsicWidth, lineHeight + loading.intrinsicHeight)

            if (loading != null) {
                target.drawable = loading
                target.setBounds(0, 0, viewWidth, loading.intrinsicHeight + (lineHeight*2))
                AnimatedDrawables.start(loading)
            }

            scope.launch {
                val realTarget = wTarget.get() ?: return@launch
                val me = wThis.get() ?: return@launch
                me.applyImage(url, realTarget)
            }

            return target
        }

        // Stable object the parser puts in the image span; its inner drawable is swapped from
        // loader to bitmap, and draw errors are logged instead of propagating.
        private class PdrawanPlaceholderDrawable(
            context: Context,
            var drawable: Drawable?,
            private val log: EventLogger
        ) : BitmapDrawable(context.resources, null as Bitmap?) {
            override fun draw(canvas: Canvas) {
                try {
                    drawable?.draw(canvas)
                } catch (e: Throwable) {
                    log.error(e)
                }
            }
        }
    }

    override fun bind(
        html: String,
        into: TextView,
        loadImages: Boolean,
        scope: LifecycleCoroutineScope,
        onLoaded: (()->Unit)?,
        onImageLoaded: (()->Unit)?
    ) {

        // Weak, so the image listener does not keep the view alive.
        val wIntoView = WeakReference(into)
        val imageHook = ImageGetter(imageLoader, scope, into, log)

        imageHook.listener = suspend {
            wIntoView.get()?.apply {
                forceLayout()
                requestLayout()
                invalidate()
                onImageLoaded?.invoke()
            }
        }

        // Without a getter, parsing still yields image spans carrying their source, which the
        // branch below replaces.
        val finalImageHook = if (loadImages) imageHook else null
        val finalHtml = html

        scope.launch {

            val result = cache[finalHtml] ?: withContext(Dispatchers.Default) {
                val processedHtml = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(finalHtml, Html.FROM_HTML_MODE_COMPACT, finalImageHook, null)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(finalHtml, finalImageHook, null)
                }

                val finalContent = if (loadImages) processedHtml else {

                    val ctx = into.context
                    val ssb = SpannableStringBuilder(processedHtml)

                    // Replace every image with a link to its source
                    while(ssb.getSpans(0, ssb.length, ImageSpan::class.java).isNotEmpty()) {

                        ssb.getSpans(0, ssb.length, ImageSpan::class.java).first().also { imageSpan ->

                            var viewImage = ctx.getString(R.string.placeholder_view_image)
                            val start = ssb.getSpanStart(imageSpan)
                            val end = ssb.getSpanEnd(imageSpan)

                            ssb.removeSpan(imageSpan)
                            ssb.replace(start, end, viewImage)
                            ssb.setSpan(URLSpan(imageSpan.source), start, start + viewImage.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    ssb
                }

                cache.put(finalHtml, finalContent)

                finalContent
            }

            // Back on the scope's dispatcher before touching the view.
            into.text = result
            onLoaded?.invoke()
        }
    }
}
