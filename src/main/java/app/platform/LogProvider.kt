/*
 * Resolves the EventLogger from Koin on the first read of dependency, via Platform.koinInstance.
 */
package app.platform

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.util2.EventLogger

class LogProvider : KoinComponent {
    val dependency: Lazy<EventLogger> = inject()

    override fun getKoin(): Koin = Platform.koinInstance.koin
}
