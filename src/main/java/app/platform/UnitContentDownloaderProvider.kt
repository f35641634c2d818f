/*
 * Resolves the UnitContentDownloader from Koin lazily, using Platform.koinInstance only at the
 * first read of dependency.
 */
package app.platform

import app.course.download.UnitContentDownloader
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UnitContentDownloaderProvider : KoinComponent {
    val dependency: Lazy<UnitContentDownloader> = inject()

    override fun getKoin(): Koin = Platform.koinInstance.koin
}
