/*
 * Exposes the running app's version as a non-null string.
 */
package app.util2

interface AppInfo {
    val appVersion: String
}
