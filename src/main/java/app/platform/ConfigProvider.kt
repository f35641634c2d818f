/*
 * Resolves the DownloadItem config from Koin on the first read of dependency, through
 * Platform.koinInstance.
 */
package app.platform

import download.DownloadItem
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConfigProvider : KoinComponent {
    val dependency: Lazy<DownloadItem> = inject()

    override fun getKoin(): Koin = Platform.koinInstance.koin
}
