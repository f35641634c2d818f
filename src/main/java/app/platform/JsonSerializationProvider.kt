/*
 * Fetches JsonSerialization from Koin the first time dependency is read, via the shared
 * Platform.koinInstance.
 */
package app.platform

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import serialization.JsonSerialization

class JsonSerializationProvider : KoinComponent {
    val dependency: Lazy<JsonSerialization> = inject()

    override fun getKoin(): Koin = Platform.koinInstance.koin
}
