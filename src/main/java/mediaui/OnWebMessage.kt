/*
 * Function object that ignores all its arguments and always returns UrlAction.Cancel.
 */
package mediaui

import android.os.Message
import android.webkit.WebView

internal object OnWebMessage : (WebView, Boolean, Boolean, Message) -> Any {
    override fun invoke(view: WebView, dialog: Boolean, user: Boolean, message: Message)
        : Any = UrlAction.Cancel
}
