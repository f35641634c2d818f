/*
 * Holds this build's fixed settings: a rating prompt switch that is on unless given otherwise, an
 * always empty settings list, and attempt counting turned off.
 */
package download

import android.content.Context

/**
 * The switches of this build that DownloadItem.settings carries.
 */
class AppSettings(val ratingPrompt: Feature = Feature(enabled = true)) {
    class Feature(val enabled: Boolean)

    /**
     * Extra entries of the profile's settings list, each a button that runs its action; this
     * build has none.
     */
    val items: List<SettingsItem> get() = emptyList()

    class SettingsItem(val action: ((Context) -> Unit)?)

    /**
     * Whether a completed test attempt adds to a unit's stored attempt count (a failed one always
     * does); in this build only failed attempts count.
     */
    fun countCompletedAttempts(): Boolean = false
}
