/*
 * Clears the app's cache directory and the WebView cookies, taking a different cookie path
 * depending on the Android version.
 */
package network.request

import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import api.CacheCleaner
import download.DownloadItem

class StorageCleaner(val context: Context,
                     val config: DownloadItem)
                     : CacheCleaner {

    override fun clearCache() {
        if (context.cacheDir.isDirectory) {
            // deleteRecursively removes the cache directory itself along with its contents.
            context.cacheDir.deleteRecursively()
        }
    }

    override fun clearCookies() {
        // Before API 22, cookies are cleared through CookieSyncManager, which is created before
        // CookieManager is used and synced afterward. Newer versions remove all cookies without a
        // callback and then flush the change to disk.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            val cookieSyncMngr = CookieSyncManager.createInstance(context)
            cookieSyncMngr.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncMngr.stopSync()
            cookieSyncMngr.sync()
        } else {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        }
    }
}
