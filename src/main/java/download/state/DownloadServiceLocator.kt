/*
 * Supplies a lazily injected JsonSerialization, resolved from the Koin held by KoinHolder only
 * when lazyService is first read.
 */
package download.state

import app.json.JsonSerialization
import app.koin.KoinHolder
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class DownloadServiceLocator : KoinComponent {
    val lazyService: Lazy<JsonSerialization>

    init {
        lazyService = inject()
    }

    override fun getKoin(): Koin =
        KoinHolder.getInstance().koin
}
