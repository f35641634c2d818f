/*
 * Resolves the FileStore from Koin when dependency is first read, using Platform.koinInstance for
 * the lookup.
 */
package app.platform

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.util2.FileStore

class FileUtilProvider : KoinComponent {
    val dependency: Lazy<FileStore> = inject()

    override fun getKoin(): Koin = Platform.koinInstance.koin
}
