/*
 * Builds the JSON request headers for API calls: fixed Accept and Content-Type values, a
 * User-Agent made from the brand and the installed app version, and an Authorization header chosen
 * by the auth mode. Each buildHeaders call creates a fresh map and reads the package info again.
 * getHeader builds the whole map and returns the entry keyed by the header enum constant's name,
 * or null.
 */
package network.request

import android.content.Context
import android.os.Build
import android.content.pm.PackageManager
import api.HeaderProvider
import download.DownloadItem
import app.util2.encodeBase64
import wj.SessionCredentials

class RequestHeaders(
        val context: Context,
        val config: DownloadItem,
        val userCredentials: SessionCredentials
) : HeaderProvider {
    override fun buildHeaders(auth: HeaderProvider.Auth?): Map<String, String> = HashMap<String, String>().apply {
        put("Accept", "application/json")
        put("Content-Type", "application/json; charset=UTF-8")

        val pm = context.packageManager

        // Version name and code, without the debug suffix; empty when the package can't be found
        var version = try {
            val info = pm.getPackageInfo(context.packageName, 0)
            "${info.versionName} - ${if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode}".replace(" Debug", "")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }

        val userAgentPlatform = when {
            // The brand check picks the User-Agent prefix, and the version string is appended to
            // it.
            config.isSecondaryBrand() -> "Campusware Android - "
            else -> "CourseDesk Android - "
        }
        put("User-Agent", userAgentPlatform + version)

        when (auth) {
            is HeaderProvider.Auth.Basic -> {
                val authString = "${auth.username}:${auth.password}"
                // The "username:password" pair is Base64 encoded and newlines are removed so the
                // header value stays on one line.
                put("Authorization", "Basic " + authString.encodeBase64().replace("\n", ""))
            }
            HeaderProvider.Auth.Session -> {
                // Session auth sends only the session's token with an empty password, so a null
                // token encodes just ":".
                val authString = "${userCredentials.token ?: ""}:"
                put("Authorization", "Basic " + authString.encodeBase64().replace("\n", ""))

                val phpSessId = userCredentials.phpSessionCookie
                // PHPSESSID is added only when the cookie value is non-null and non-empty.
                if (phpSessId?.isNotEmpty() == true) {
                    put("PHPSESSID", phpSessId)
                }
            }
            // Anonymous and missing auth add no Authorization header.
            HeaderProvider.Auth.Anonymous, null -> {/* skip */
            }
        }
    }

    override fun getHeader(auth: HeaderProvider.Auth?, header: HeaderProvider.HeaderName) =
            buildHeaders(auth)[header.name]
}
