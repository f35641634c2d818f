/*
 * Gives lazy access to the UnitView held in Koin, resolved through Platform.koinInstance on first
 * use.
 */
package app.platform

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unit.UnitView

class UserSessionProvider : KoinComponent {
    val dependency: Lazy<UnitView> = inject()

    override fun getKoin(): Koin = Platform.koinInstance.koin
}
