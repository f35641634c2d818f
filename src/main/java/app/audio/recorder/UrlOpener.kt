/*
 * Opens a URI string through one of four openers, each returning true once it has started an
 * activity or pushed a screen, and false otherwise. SchemeUrlOpener picks the opener by scheme.
 * Contexts are held weakly, so a collected context makes an opener return false without doing
 * anything.
 */
package app.audio.recorder

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import app.navigation2.BaseFragmentEntry
import app.navigation2.Navigator
import app.factory.Screen
import app.factory.UrlScreenFactory
import app.util2.EventLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.lang.ref.WeakReference
import java.net.URISyntaxException

sealed class UrlOpener : KoinComponent {
    /**
     * Resolved on first use, which in the code shown is only when an error is being logged.
     */
    val logger: EventLogger by lazy { LoggerLookup(this)() }

    class ParsedIntentUrlOpener(context: Context) : UrlOpener() {
        private val contextRef = WeakReference(context)

        override fun openUrl(uri: String): Boolean {
            return try {
                Intent.parseUri(uri, Intent.URI_INTENT_SCHEME).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    // Clearing component and selector leaves the intent to normal intent matching,
                    // and the browsable category limits it to activities that declare that
                    // category.
                    component = null
                    selector = null
                }.let {
                    // Exceptions other than the two caught below propagate to the caller.
                    contextRef.get()?.let { context ->
                        context.startActivity(it)
                        true
                    } ?: false
                }
            } catch (e: URISyntaxException) {
                logger.error(e, "Could not parse URI: $uri")
                false
            } catch (e: ActivityNotFoundException) {
                logger.error(e, "Could not find intent for: $uri")
                false
            }
        }
    }

    class SchemeUrlOpener(context: Context, private val externalAllowed: Boolean = true) : UrlOpener() {
        private val contextRef = WeakReference(context)

        override fun openUrl(uri: String) =
                contextRef.get()?.let { context ->
                    when (uri.substringBefore(':')) {
                        "http", "https" -> if (externalAllowed) InternalUrlOpener.openUrl(uri) else false
                        "intent" -> ParsedIntentUrlOpener(context).openUrl(uri)
                        else -> ViewIntentUrlOpener(context).openUrl(uri)
                    }
                } ?: false
    }

    class ViewIntentUrlOpener(context: Context) : UrlOpener() {
        private val contextRef = WeakReference(context)

        override fun openUrl(uri: String) =
                try {
                    contextRef.get()?.run {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply {
                            // The new-task flag lets startActivity work from a context that is not
                            // an Activity.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        startActivity(intent)
                        true
                    } ?: false
                } catch (e: ActivityNotFoundException) {
                    logger.error(e, "Could not find intent for: $uri")
                    false
                }
    }

    object InternalUrlOpener : UrlOpener() {
        private val webViewLogger: Navigator by lazy { InternalWebViewLookup(this)() }

        override fun openUrl(uri: String): Boolean {
            // Reading the lazy property resolves the navigator before the URI is parsed, so that
            // lookup also runs for input that fails to parse.
            val navigator = webViewLogger
            val parsedUri: Uri? = try {
                uri.toUri()
            } catch (e: Throwable) {
                null
            }
            if (parsedUri == null) {
                return false
            }
            // The result is true once the screen is pushed; nothing the navigator does afterwards
            // is checked.
            navigator.push(
                    BaseFragmentEntry(
                            Screen.SELF_CONTAINED_WEBVIEW,
                            UrlScreenFactory(parsedUri)
                    )
            )
            return true
        }

        /**
         * Gets the Navigator from Koin, and is only called when the lazy property is first read.
         */
        class InternalWebViewLookup(val koinComponent: KoinComponent) : () -> Navigator {
            override fun invoke(): Navigator = koinComponent.get()
        }
    }

    abstract fun openUrl(uri: String): Boolean
}
