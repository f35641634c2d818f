/*
 * Gives lazy access to a CoursesProvider from Platform's Koin container, fetched once under a lock
 * when dependency is first read.
 */
package app.inject

import app.platform.Platform
import app.session2.CoursesProvider
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ServiceLocatorB : KoinComponent {
    override fun getKoin(): Koin {
        return Platform.koinInstance.koin
    }
    val dependency: Lazy<CoursesProvider> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
}
