/*
 * Holds an EventLogger that Koin resolves lazily on first access.
 */
package app.util2

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EventsProvider : KoinComponent {
    private val events: EventLogger by inject()
}
