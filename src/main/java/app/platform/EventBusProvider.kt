/*
 * Gives lazy access to the EventBus held in Koin, resolved through Platform.koinInstance on first
 * use.
 */
package app.platform

import com.ixnolor.android.core.platform.util.EventBus
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EventBusProvider : KoinComponent {
    val dependency: Lazy<EventBus> = inject()

    override fun getKoin(): Koin = Platform.koinInstance.koin
}
