package app.platform

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import storage.PreferencesStore

/**
 * Resolves PreferencesStore lazily; Platform.koinInstance must be set before first access.
 */
class PreferencesStoreProvider : KoinComponent {
    val dependency: Lazy<PreferencesStore> = inject()

    override fun getKoin(): Koin = Platform.koinInstance.koin
}
