/*
 * Resolves the MessageApi from Koin on first read of dependency, through Platform.koinInstance.
 */
package app.platform

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import remote.MessageApi

class MessagesRepositoryProvider : KoinComponent {
    val dependency: Lazy<MessageApi> = inject()

    override fun getKoin(): Koin = Platform.koinInstance.koin
}
