/*
 * Resolves the RemoteDataSource from Koin on the first read of dependency, through the shared
 * Platform.koinInstance.
 */
package app.platform

import content.RemoteDataSource
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RemoteDataSourceProvider : KoinComponent {
    val dependency: Lazy<RemoteDataSource> = inject()

    override fun getKoin(): Koin = Platform.koinInstance.koin
}
