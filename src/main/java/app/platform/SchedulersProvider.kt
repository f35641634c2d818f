/*
 * Looks up the AuthRepository in Koin when dependency is first read, via the shared
 * Platform.koinInstance.
 */
package app.platform

import concurrent.schedulers.AuthRepository
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SchedulersProvider : KoinComponent {
    val dependency: Lazy<AuthRepository> = inject()

    override fun getKoin(): Koin = Platform.koinInstance.koin
}
