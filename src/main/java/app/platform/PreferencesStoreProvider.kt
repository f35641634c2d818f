package app.platform

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import wj.SessionCredentials

/**
 * Resolves SessionCredentials lazily; Platform.koinInstance must be set before first access.
 */
class PreferencesStoreProvider : KoinComponent {
    val dependency: Lazy<SessionCredentials> = inject()

    override fun getKoin(): Koin = Platform.koinInstance.koin
}
