/*
 * Resolves a MediaRepository from the Koin instance held by Platform when dependency is first
 * read, then keeps it for later reads.
 */
package app.inject

import app.platform.Platform
import app.session2.MediaRepository
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ServiceLocatorJ : KoinComponent {
    override fun getKoin(): Koin {
        return Platform.koinInstance.koin
    }
    val dependency: Lazy<MediaRepository> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
}
