/*
 * Holds a DownloadItem that Koin injects lazily under the name settings.
 */
package app.util2

import download.DownloadItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SettingsProvider : KoinComponent {
    private val settings: DownloadItem by inject()
}
