/*
 * Injects an EventLogger lazily from the Koin container held by Platform.koinInstance, not the
 * global one.
 */
package app.network2

import app.platform.Platform
import app.util2.EventLogger
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LogKoinComponent : KoinComponent {

    private val logLazy: EventLogger by inject()

    override fun getKoin(): Koin = Platform.koinInstance.koin
}
