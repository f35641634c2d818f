/*
 * Lazily resolves the KeyValueStore from Koin; reading dependency before Platform.koinInstance is
 * set throws.
 */
package app.platform

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import storage.KeyValueStore

class KeyValueStoreProvider : KoinComponent {
    val dependency: Lazy<KeyValueStore> = inject()

    override fun getKoin(): Koin = Platform.koinInstance.koin
}
