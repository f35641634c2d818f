/*
 * Looks up the Clock in Koin only when dependency is first read, via Platform.koinInstance.
 */
package app.platform

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.util2.Clock

class DateUtilProvider : KoinComponent {
    val dependency: Lazy<Clock> = inject()

    override fun getKoin(): Koin = Platform.koinInstance.koin
}
