/*
 * Supplies the Logger from Koin lazily, using Platform.koinInstance at the moment dependency is
 * first read.
 */
package app.platform

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.util2.Logger

class LoggerProvider : KoinComponent {
    val dependency: Lazy<Logger> = inject()

    override fun getKoin(): Koin = Platform.koinInstance.koin
}
