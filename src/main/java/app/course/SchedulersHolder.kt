/*
 * Supplies an AuthRepository lazily injected from the Koin container in Platform.koinInstance,
 * resolved on first access to value.
 */
package app.course

import app.platform.Platform
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import concurrent.schedulers.AuthRepository

class SchedulersHolder : KoinComponent {
    val schedulers: Lazy<AuthRepository> = inject()

    override fun getKoin(): Koin = Platform.koinInstance.koin
}
