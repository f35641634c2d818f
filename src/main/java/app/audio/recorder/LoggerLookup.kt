/*
 * Function object that resolves an EventLogger from Koin through the given KoinComponent each time
 * it is invoked.
 */
package app.audio.recorder

import app.util2.EventLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class LoggerLookup(val koinComponent: KoinComponent) : () -> EventLogger {
    override fun invoke(): EventLogger = koinComponent.get()
}
