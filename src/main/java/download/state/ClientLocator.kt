/*
 * Resolves an EventLogger lazily through Koin, using the instance held by KoinHolder rather than
 * the default context.
 */
package download.state

import app.koin.KoinHolder
import app.util2.EventLogger
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ClientLocator : KoinComponent {
    val lazyClient: Lazy<EventLogger>

    init {
        lazyClient = inject()
    }

    override fun getKoin(): Koin =
        KoinHolder.getInstance().koin
}
