/*
 * Reads this app's own version name once, at construction; a null versionName becomes an empty
 * string.
 */
package app.util2

import android.content.Context

/**
 * Reads the version name of the installed package.
 */
class PackageAppInfo(context: Context) : AppInfo {
    override val appVersion: String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
